/*
 * Immutable serializable message with the values for recording one job item: the job result id,
 * start and end times, success, patient, team and position ids, a message and an exception. Each
 * value is fixed in the constructor and only read afterwards.
 */
package gov.va.med.pcmm.service.messaging.events;

import java.io.Serializable;
import java.time.ZonedDateTime;

public class CreateJobItemEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Long executionResultId;
	private final ZonedDateTime start;
	private final ZonedDateTime end;
	private final boolean itemSuccessful;
	/**
	 * These are ids rather than entities, so the event carries no persistence objects through
	 * serialization.
	 */
	private final Long referencePatientId;
	private final Long referenceTeamId;
	private final Long referencePositionId;
	private final String msg;
	/**
	 * Serialized with the event, along with its message and stack trace.
	 */
	private final Exception ex;

	public CreateJobItemEvent(Long executionResultId, ZonedDateTime start, ZonedDateTime end, boolean itemSuccessful,
			Long referencePatientId, Long referenceTeamId, Long referencePositionId, String msg, Exception ex) {
		this.executionResultId = executionResultId;
		this.start = start;
		this.end = end;
		this.itemSuccessful = itemSuccessful;
		this.referencePatientId = referencePatientId;
		this.referenceTeamId = referenceTeamId;
		this.referencePositionId = referencePositionId;
		this.msg = msg;
		this.ex = ex;
	}

	public Long getExecutionResultId() {
		return executionResultId;
	}

	public ZonedDateTime getStart() {
		return start;
	}

	public ZonedDateTime getEnd() {
		return end;
	}

	public boolean isItemSuccessful() {
		return itemSuccessful;
	}

	public Long getReferencePatientId() {
		return referencePatientId;
	}

	public Long getReferenceTeamId() {
		return referenceTeamId;
	}

	public Long getReferencePositionId() {
		return referencePositionId;
	}

	public String getMsg() {
		return msg;
	}

	public Exception getEx() {
		return ex;
	}
}
