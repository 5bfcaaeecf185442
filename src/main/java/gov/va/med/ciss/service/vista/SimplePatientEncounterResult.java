/*
 * Immutable holder for one encounter result: the encounter id, the provider IEN, a patient DFN or
 * EDIPI, and the encounter and activity times. Instances sort chronologically through compareTo,
 * for use in sorted collections or sorts.
 */
package gov.va.med.ciss.service.vista;

import java.time.ZonedDateTime;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/** Ordered by encounter date, then by encounter id, so distinct encounters never compare equal. */
public class SimplePatientEncounterResult implements Comparable<SimplePatientEncounterResult> {

    private final String encounterId;
    private final String providerIEN;
    private final String patientDfnOrEdipi;
    private final ZonedDateTime encounterDate;
    /**
     * Has no getter, so only toString reads it.
     */
    private final ZonedDateTime activityDate;

    public SimplePatientEncounterResult(String encounterId, String providerIEN, String patientDfnOrEdipi,
            ZonedDateTime encounterDate, ZonedDateTime activityDate) {
        this.encounterId = encounterId;
        this.providerIEN = providerIEN;
        this.patientDfnOrEdipi = patientDfnOrEdipi;
        this.encounterDate = encounterDate;
        this.activityDate = activityDate;
    }

    public String getProviderIEN() {
        return providerIEN;
    }

    public String getPatientDfnOrEdipi() {
        return patientDfnOrEdipi;
    }

    @Override
    public int compareTo(SimplePatientEncounterResult o) {
        // CompareToBuilder puts a null before any non-null value, so results with no encounter
        // date sort first; for two on the same date with ids "A1" and "B2", String order puts A1
        // first.
        return new CompareToBuilder().append(encounterDate, o.encounterDate)
                .append(encounterId, o.encounterId).toComparison();
    }

    @Override
    public String toString() {
        // Reflection prints all five fields, including activityDate.
        return ToStringBuilder.reflectionToString(this);
    }
}
