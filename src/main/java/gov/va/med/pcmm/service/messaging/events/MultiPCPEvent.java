/*
 * Serializable mutable message about one MultiPCP record: its id, the patient, the approving
 * institution, an overall approval flag and an override message. Each value is set through its own
 * setter.
 */
package gov.va.med.pcmm.service.messaging.events;

import java.io.Serializable;

public class MultiPCPEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All ids are boxed and stay null until set.
	 */
	private Long multiPcpId;
	private Long patientId;
	private Long approvingInstitutionId;
	/**
	 * Primitive, so an event whose flag was never set reads false, not null.
	 */
	private boolean overallApproval;
	private String overrideMessage;

	public Long getMultiPcpId() {
		return multiPcpId;
	}

	public void setMultiPcpId(Long multiPcpId) {
		this.multiPcpId = multiPcpId;
	}

	public Long getPatientId() {
		return patientId;
	}

	public void setPatientId(Long patientId) {
		this.patientId = patientId;
	}

	public Long getApprovingInstitutionId() {
		return approvingInstitutionId;
	}

	public void setApprovingInstitutionId(Long approvingInstitutionId) {
		this.approvingInstitutionId = approvingInstitutionId;
	}

	public boolean isOverallApproval() {
		return overallApproval;
	}

	public void setOverallApproval(boolean overallApproval) {
		this.overallApproval = overallApproval;
	}

	public String getOverrideMessage() {
		return overrideMessage;
	}

	public void setOverrideMessage(String overrideMessage) {
		this.overrideMessage = overrideMessage;
	}
}
