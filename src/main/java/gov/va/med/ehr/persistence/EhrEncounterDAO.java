package gov.va.med.ehr.persistence;

import gov.va.med.ciss.service.vista.SimplePatientEncounterResult;

import java.time.ZonedDateTime;
import java.util.Map;
import java.util.SortedSet;

/**
 * Both lookups return a two-level map whose inner values are sorted sets, so callers read
 * encounters in the sort order of SimplePatientEncounterResult; the two methods differ only in
 * which key is outer.
 */
public interface EhrEncounterDAO {
    /**
     * Return encounters keyed by patient EDIPI and then by provider IEN, each group held in a sorted set.
     * @param stationNumber station to search
     * @param patientEdipi if blank, patients are not constrained
     * @param earliestDate if null, start time is not constrained
     * @param latestDate may be null to indicate unconstrained
     * @param latestImportDate if null, encounters regardless of import date may be picked up
     * @return a map of patient EDIPI to a map of provider IEN to sorted sets of encounters
     */
    Map<String, Map<String, SortedSet<SimplePatientEncounterResult>>>
            getEncountersByPatientEDIPIThenProviderIEN(String stationNumber, String patientEdipi,
            ZonedDateTime earliestDate, ZonedDateTime latestDate, ZonedDateTime latestImportDate);
    /**
     * Like the above method, but keyed by provider IEN and then by patient EDIPI.
     * @param stationNumber
     * @param providerIen
     * @param earliestDate
     * @param latestDate
     * @param latestImportDate
     * @return a map of provider IEN to a map of patient EDIPI to sorted sets of encounters
     */
    public Map<String, Map<String, SortedSet<SimplePatientEncounterResult>>>
            getEncountersByProviderIENThenPatientEDIPI(String stationNumber, String providerIen,
            ZonedDateTime earliestDate, ZonedDateTime latestDate, ZonedDateTime latestImportDate);
}
