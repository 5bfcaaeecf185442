/*
 * Data access for Institution entities with only the shared find and save.
 */
package gov.va.med.pcmm.persistence.dao.lookup.sds;

import gov.va.med.pcmm.model.lookup.sds.Institution;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface InstitutionDAO extends PCMMDAO<Institution> {
}
