/*
 * Data access for Position entities with only the shared find and save.
 */
package gov.va.med.pcmm.persistence.dao.position;

import gov.va.med.pcmm.model.position.Position;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface PositionDAO extends PCMMDAO<Position> {
}
