package gov.va.med.pcmm.model.timeline;

import java.time.ZonedDateTime;

/** A null start or end leaves the interval open on that side. */
public interface TimelineInterval {
    /**
     * A null start means the interval has no lower bound.
     */
    ZonedDateTime getStartDate();

    ZonedDateTime getEndDate();
}
