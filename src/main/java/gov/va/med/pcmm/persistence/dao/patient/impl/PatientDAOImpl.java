/*
 * Spring repository for Patient. It supplies the entity class, so the base DAO's find and
 * saveOrUpdate act on patients.
 */
package gov.va.med.pcmm.persistence.dao.patient.impl;

import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.persistence.dao.patient.PatientDAO;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class PatientDAOImpl extends AbstractPCMMDAOImpl<Patient> implements PatientDAO {

	public PatientDAOImpl() {
		super(Patient.class);
	}
}
