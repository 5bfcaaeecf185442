/*
 * Loads EHR encounters for one station and groups them by patient and provider. The two public
 * methods both call getPatientEncounters, passing a flag that decides two things: whether the
 * edipi filter targets the staff or the patient, and which of the two keys forms the outer map.
 * That method builds a query string and a parameter map side by side, one condition per supplied
 * filter. It binds the parameters after query() creates the Query, so each appended placeholder
 * needs a matching put.
 */
package gov.va.med.ehr.persistence.impl;

import gov.va.med.ciss.service.vista.SimplePatientEncounterResult;
import gov.va.med.ehr.model.Encounter;
import gov.va.med.ehr.persistence.EhrEncounterDAO;
import gov.va.med.pcmm.util.CollectionUtil;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class EhrEncounterDAOImpl extends AbstractEhrDAOImpl implements EhrEncounterDAO {
    private static final Logger log = LoggerFactory.getLogger(EhrEncounterDAOImpl.class);
    
    @Override
    public Map<String, Map<String, SortedSet<SimplePatientEncounterResult>>>
            getEncountersByPatientEDIPIThenProviderIEN(String stationNumber, String edipi,
            ZonedDateTime earliestDate, ZonedDateTime latestDate, ZonedDateTime latestImportDate) {
        return getPatientEncounters(false, stationNumber, edipi, earliestDate,
                latestDate, latestImportDate);
    }

    @Override
    public Map<String, Map<String, SortedSet<SimplePatientEncounterResult>>>
            getEncountersByProviderIENThenPatientEDIPI(String stationNumber, String edipi,
            ZonedDateTime earliestDate, ZonedDateTime latestDate, ZonedDateTime latestImportDate) {
        // Here the edipi argument is the provider's (staff) EDIPI, the value the results hold as
        // provider IEN, and the grouping order flips to provider first.
        return getPatientEncounters(true, stationNumber, edipi, earliestDate,
                latestDate, latestImportDate);
    }

    /**
     * Returns an empty map, never null, when nothing matches. Example: an encounter with staff
     * edipi S1 and patient edipi P1 lands in result[P1][S1] when byProviderFirst is false, and in
     * result[S1][P1] when it is true.
     */
    protected Map<String, Map<String, SortedSet<SimplePatientEncounterResult>>> getPatientEncounters(
            boolean byProviderFirst, String stationNumber, String edipi, ZonedDateTime earliestDate,
            ZonedDateTime latestDate, ZonedDateTime latestImportedDate) {
        log.debug("searching EHR at station {} for patient encounters", stationNumber);
	Map<String, Map<String, SortedSet<SimplePatientEncounterResult>>> result = new HashMap<>();
		
	StringBuilder sb = new StringBuilder();
	Map<String, Object> params = new HashMap<>();
	
	sb.append("from ").append(Encounter.class.getName()).append(" where stationNumber = :stationNumber");
	params.put("stationNumber", stationNumber);
	
	// A null or blank edipi adds no clause, so every patient (or every staff member) at the
	// station qualifies.
	if (StringUtils.isNotBlank(edipi)) {
            sb.append(byProviderFirst ? " and staff.edipi = :edipi" : " and patient.edipi = :edipi");
            params.put("edipi", edipi);
	}
	if (earliestDate != null) {
            sb.append(" and datetime >= :earliestDate");
            params.put("earliestDate", earliestDate);
	}
	if (latestDate != null) {
            sb.append(" and datetime <= :latestDate");
            sb.append(" and activityDatetime <= :latestDate"); // a little odd, but done to constrain activity as well
            params.put("latestDate", latestDate);
	}
	// Combined with latestDate this brackets activityDatetime. With latestImportedDate T1 and
	// latestDate T2, rows need T1 ≤ activityDatetime ≤ T2 and datetime ≤ T2, so T1 later than T2
	// matches nothing.
	if (latestImportedDate != null) {
            sb.append(" and activityDatetime >= :latestImportedDate");
            params.put("latestImportedDate", latestImportedDate);
	}
	Query q = query(sb.toString());
	for (Map.Entry<String, Object> param : params.entrySet()) {
            q.setParameter(param.getKey(), param.getValue());
	}
        List<Encounter> queryResults = q.getResultList();
        for (Encounter enc : queryResults) {
            // Both grouping keys come from these two associations, so such rows are logged and
            // skipped rather than failing the whole search.
            if (enc.getStaff() == null || enc.getPatient() == null) {
                log.error("Found null staff or patient for encounter {}", enc.getCernerId());
                continue;
            }
            SimplePatientEncounterResult e = new
                SimplePatientEncounterResult(String.valueOf(enc.getCernerId()),
                    enc.getStaff().getEdipi(),
                    enc.getPatient().getEdipi(),
                    enc.getDatetime(),
                    enc.getDatetime());
            
            // The outer key selects the first map level and the other key the second. The
            // innermost TreeSet orders entries by SimplePatientEncounterResult's natural ordering
            // and drops any entry that ordering treats as equal to one already present.
            Map<String, SortedSet<SimplePatientEncounterResult>> dateMap =
                CollectionUtil.getOrInsert(byProviderFirst ? e.getProviderIEN() : e.getPatientDfnOrEdipi(), result, new HashMap<String, SortedSet<SimplePatientEncounterResult>>());
            SortedSet<SimplePatientEncounterResult> encounterResults = CollectionUtil.getOrInsert(byProviderFirst ? e.getPatientDfnOrEdipi() : e.getProviderIEN(),
                dateMap, new TreeSet<>());
            log.debug("Adding {}", e);
            encounterResults.add(e);
        }
	return result;
    }
}
