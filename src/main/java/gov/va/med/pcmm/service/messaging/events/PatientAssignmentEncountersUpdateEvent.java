/*
 * Immutable serializable message with a patient assignment id, the patient's encounter dates as a
 * sorted set, and the ids of a job result and a job item. All are fixed at construction.
 */
package gov.va.med.pcmm.service.messaging.events;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.SortedSet;

public class PatientAssignmentEncountersUpdateEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Long patientAssignmentId;
	/**
	 * Stored as passed, not copied, so later changes to the caller's set show through the event.
	 */
	private final SortedSet<ZonedDateTime> patientDatesWithAnyProvider;
	private final Long jobExecutionResultId;
	private final Long jobExecutionItemId;

	public PatientAssignmentEncountersUpdateEvent(Long patientAssignmentId, SortedSet<ZonedDateTime> patientDatesWithAnyProvider, Long jobExecutionResultId, Long jobExecutionItemId) {
		this.patientAssignmentId = patientAssignmentId;
		this.patientDatesWithAnyProvider = patientDatesWithAnyProvider;
		this.jobExecutionResultId = jobExecutionResultId;
		this.jobExecutionItemId = jobExecutionItemId;
	}

	public Long getPatientAssignmentId() {
		return patientAssignmentId;
	}

	public SortedSet<ZonedDateTime> getPatientDatesWithAnyProvider() {
		return patientDatesWithAnyProvider;
	}

	public Long getJobExecutionResultId() {
		return jobExecutionResultId;
	}

	public Long getJobExecutionItemId() {
		return jobExecutionItemId;
	}
}
