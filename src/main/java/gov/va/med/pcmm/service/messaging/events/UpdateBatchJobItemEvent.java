/*
 * Mutable serializable message with an item id, end time, success and exception, the values that
 * updateEndTimeOfItemResultInNewTransaction takes.
 */
package gov.va.med.pcmm.service.messaging.events;

import java.io.Serializable;
import java.time.ZonedDateTime;

public class UpdateBatchJobItemEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long itemId;
	private ZonedDateTime endDateTime;
	/**
	 * Boxed so it can stay null, which that update treats as keeping the item's current success
	 * flag.
	 */
	private Boolean success;
	private Exception exception;

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public ZonedDateTime getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(ZonedDateTime endDateTime) {
		this.endDateTime = endDateTime;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
