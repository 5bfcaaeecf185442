/*
 * Serializable mutable message naming one team by id. The id is null until setTeamId is called.
 */
package gov.va.med.pcmm.service.messaging.events;

import java.io.Serializable;

public class MarkForCprsHeaderUpdateEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long teamId;

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
}
