/*
 * Spring repository for Team. It supplies the entity class, so the base DAO's find and
 * saveOrUpdate act on teams.
 */
package gov.va.med.pcmm.persistence.dao.team.impl;

import gov.va.med.pcmm.model.team.Team;
import gov.va.med.pcmm.persistence.dao.team.TeamDAO;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class TeamDAOImpl extends AbstractPCMMDAOImpl<Team> implements TeamDAO {

	public TeamDAOImpl() {
		super(Team.class);
	}
}
