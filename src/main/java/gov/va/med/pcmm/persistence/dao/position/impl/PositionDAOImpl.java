/*
 * Spring repository for Position. It supplies the entity class, so the base DAO's find and
 * saveOrUpdate act on positions.
 */
package gov.va.med.pcmm.persistence.dao.position.impl;

import gov.va.med.pcmm.model.position.Position;
import gov.va.med.pcmm.persistence.dao.position.PositionDAO;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class PositionDAOImpl extends AbstractPCMMDAOImpl<Position> implements PositionDAO {

	public PositionDAOImpl() {
		super(Position.class);
	}
}
