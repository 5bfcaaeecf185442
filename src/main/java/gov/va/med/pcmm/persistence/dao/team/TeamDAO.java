/*
 * Data access for Team entities with only the shared find and save.
 */
package gov.va.med.pcmm.persistence.dao.team;

import gov.va.med.pcmm.model.team.Team;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface TeamDAO extends PCMMDAO<Team> {
}
