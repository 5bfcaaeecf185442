package gov.va.med.pcmm.util;

import gov.va.med.pcmm.model.timeline.TimelineInterval;

import java.time.ZonedDateTime;

/**
 * Intervals include their start and end just before their end date, so one interval may end on the
 * date the next one starts; a null start or end is open on that side.
 */
public final class TimelineUtil {

	private TimelineUtil() {
	}

	public static boolean isActiveAsOfDate(TimelineInterval interval, ZonedDateTime dateTime) {
		return (interval.getStartDate() == null || !interval.getStartDate().isAfter(dateTime))
				&& (interval.getEndDate() == null || interval.getEndDate().isAfter(dateTime));
	}

	public static boolean intervalsOverlap(ZonedDateTime start1, ZonedDateTime end1, ZonedDateTime start2,
			ZonedDateTime end2) {
		// Half-open: intervals that only touch, one ending at the other's start, do not overlap; a
		// null bound never rules an overlap out.
		return (start1 == null || end2 == null || start1.isBefore(end2))
				&& (start2 == null || end1 == null || start2.isBefore(end1));
	}
}
