/*
 * Data access for Patient entities with only the shared find and save.
 */
package gov.va.med.pcmm.persistence.dao.patient;

import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface PatientDAO extends PCMMDAO<Patient> {
}
