package gov.va.med.pcmm.persistence.criteria;

import java.time.ZonedDateTime;

public final class DateCriteria {

	/**
	 * Queries match an end strictly after this date, so an end equal to it does not match.
	 */
	private final ZonedDateTime activeOnOrAfterDate;

	private DateCriteria(ZonedDateTime activeOnOrAfterDate) {
		this.activeOnOrAfterDate = activeOnOrAfterDate;
	}

	/** Matches what is active on the date or starts later: the end is open or after the date. */
	public static DateCriteria activeOnOrAfterDate(ZonedDateTime date) {
		return new DateCriteria(date);
	}

	public ZonedDateTime getActiveOnOrAfterDate() {
		return activeOnOrAfterDate;
	}
}
