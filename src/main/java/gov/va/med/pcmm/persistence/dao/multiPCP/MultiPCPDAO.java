/*
 * Data access for MultiPCP entities with only the shared find and save.
 */
package gov.va.med.pcmm.persistence.dao.multiPCP;

import gov.va.med.pcmm.model.multiPCP.MultiPCP;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface MultiPCPDAO extends PCMMDAO<MultiPCP> {
}
