/*
 * Checks the encounter DAO's two grouped lookups against seven stored encounters: one groups by
 * patient EDIPI and then by staff, the other by staff and then by patient. Each lookup takes a
 * station, an optional EDIPI and three optional dates. The helpers persist patients, staff and
 * encounters, each in a committed transaction, and shape reduces a result to sorted keys and group
 * sizes so that each call is checked with one string comparison.
 */
package gov.va.med.ehr.persistence;

import static org.junit.Assert.assertEquals;

import gov.va.med.ciss.service.vista.SimplePatientEncounterResult;
import gov.va.med.ehr.model.Encounter;
import gov.va.med.ehr.model.Patient;
import gov.va.med.ehr.model.Staff;
import gov.va.med.pcmm.AbstractContextTest;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class EhrEncounterDAOTest extends AbstractContextTest {

	@Autowired
	private EhrEncounterDAO dao;

	/**
	 * Every test time is 09:00 in the JVM's default zone, so only the day varies and the filters
	 * compare whole days.
	 */
	private static ZonedDateTime jan(int day) {
		return ZonedDateTime.of(2024, 1, day, 9, 0, 0, 0, ZoneId.systemDefault());
	}

	/**
	 * The activity date may differ from the encounter date; encounter 3 uses day 20 with activity
	 * on day 31, which tells the two apart under the latest-date filter.
	 */
	private void encounter(long id, String station, Patient patient, Staff staff, int day, int activityDay) {
		Encounter e = new Encounter();
		e.setCernerId(id);
		e.setStationNumber(station);
		e.setPatient(patient);
		e.setStaff(staff);
		e.setDatetime(jan(day));
		e.setActivityDatetime(jan(activityDay));
		persist(e);
	}

	private Patient ehrPatient(String edipi) {
		Patient patient = new Patient();
		patient.setEdipi(edipi);
		return persist(patient);
	}

	private Staff ehrStaff(String edipi) {
		Staff staff = new Staff();
		staff.setEdipi(edipi);
		return persist(staff);
	}

	/** Outer key, inner key and the group's size, e.g. {P1={S1=2}}, to compare whole results at once. */
	private static String shape(Map<String, Map<String, SortedSet<SimplePatientEncounterResult>>> result) {
		Map<String, Map<String, Integer>> shape = new TreeMap<>();
		result.forEach((outer, inner) -> inner.forEach(
				(key, group) -> shape.computeIfAbsent(outer, k -> new TreeMap<>()).put(key, group.size())));
		return shape.toString();
	}

	@Test
	public void groupsAndFiltersEncountersOfAStation() {
		Patient p1 = ehrPatient("P1");
		Patient p2 = ehrPatient("P2");
		Staff s1 = ehrStaff("S1");
		Staff s2 = ehrStaff("S2");
		encounter(1, "500", p1, s1, 10, 10);
		encounter(2, "500", p1, s1, 12, 12);
		encounter(3, "500", p1, s2, 20, 31);
		encounter(4, "500", p2, s1, 15, 15);
		encounter(5, "600", p1, s1, 15, 15);
		encounter(6, "500", p2, null, 15, 15);
		encounter(7, "500", null, s1, 15, 15);

		// At station 500 only encounters 1 to 4 count: 5 is at station 600, 6 has no staff and 7
		// has no patient. The blank patient argument filters nothing, the same as null.
		assertEquals("{P1={S1=2, S2=1}, P2={S1=1}}", shape(dao.getEncountersByPatientEDIPIThenProviderIEN("500", " ", null, null, null)));
		assertEquals("{S1={P1=2, P2=1}, S2={P1=1}}", shape(dao.getEncountersByProviderIENThenPatientEDIPI("500", null, null, null, null)));
		// A staff EDIPI narrows the result to that provider, and S2 has only encounter 3.
		assertEquals("{S2={P1=1}}", shape(dao.getEncountersByProviderIENThenPatientEDIPI("500", "S2", null, null, null)));
		assertEquals("{P2={S1=1}}", shape(dao.getEncountersByPatientEDIPIThenProviderIEN("500", "P2", null, null, null)));
		// An earliest date of day 11 drops encounter 1 (day 10), leaving one S1 encounter for P1.
		assertEquals("{P1={S1=1, S2=1}, P2={S1=1}}", shape(dao.getEncountersByPatientEDIPIThenProviderIEN("500", null, jan(11), null, null)));
		// the latest date bounds the activity too, so encounter 3 (activity on the 31st) is left out
		assertEquals("{P1={S1=2}, P2={S1=1}}", shape(dao.getEncountersByPatientEDIPIThenProviderIEN("500", null, null, jan(25), null)));
		// The fifth argument at day 16 keeps only encounter 3, dated day 20; encounters 1, 2 and 4
		// fall on or before day 15.
		assertEquals("{P1={S2=1}}", shape(dao.getEncountersByPatientEDIPIThenProviderIEN("500", null, null, null, jan(16))));
	}
}
