/*
 * Immutable serializable message naming an institution by id together with an override message.
 * Both values are fixed at construction and only read afterwards.
 */
package gov.va.med.pcmm.service.messaging.events;

import java.io.Serializable;

public class TVCRoleRemovedEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Long institutionId;
	private final String overrideMessage;

	public TVCRoleRemovedEvent(Long institutionId, String overrideMessage) {
		this.institutionId = institutionId;
		this.overrideMessage = overrideMessage;
	}

	public Long getInstitutionId() {
		return institutionId;
	}

	public String getOverrideMessage() {
		return overrideMessage;
	}
}
