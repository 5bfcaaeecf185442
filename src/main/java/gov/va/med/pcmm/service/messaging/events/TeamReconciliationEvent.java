/*
 * Immutable serializable message holding a team id and an institution id. Both are fixed in the
 * constructor and read through getters that keep the field names as spelled.
 */
package gov.va.med.pcmm.service.messaging.events;

import java.io.Serializable;

public class TeamReconciliationEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Long teamId;
	private final Long teamIstitutionId;

	public TeamReconciliationEvent(Long teamId, Long teamIstitutionId) {
		this.teamId = teamId;
		this.teamIstitutionId = teamIstitutionId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public Long getTeamIstitutionId() {
		return teamIstitutionId;
	}
}
