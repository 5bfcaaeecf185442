/*
 * Serializable mutable message naming a team to validate, whether VistA is updated after
 * validation, and a VistA token. The defaults are null and false.
 */
package gov.va.med.pcmm.service.messaging.events;

import java.io.Serializable;

public class MarkTeamForValidationEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long teamId;
	private boolean updateVistaAfterValidation;
	/**
	 * Typed as Serializable, so whatever token is stored serializes with the event.
	 */
	private Serializable vistaAuthToken;

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public boolean isUpdateVistaAfterValidation() {
		return updateVistaAfterValidation;
	}

	public void setUpdateVistaAfterValidation(boolean updateVistaAfterValidation) {
		this.updateVistaAfterValidation = updateVistaAfterValidation;
	}

	public Serializable getVistaAuthToken() {
		return vistaAuthToken;
	}

	public void setVistaAuthToken(Serializable vistaAuthToken) {
		this.vistaAuthToken = vistaAuthToken;
	}
}
