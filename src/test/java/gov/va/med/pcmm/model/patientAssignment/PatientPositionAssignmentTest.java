/*
 * Exercises PatientPositionAssignment: storing it with a position and that position's staff
 * assignments, its JSON form, the timeline rules for activity and overlap, its equality and
 * ordering, and whether three named native queries resolve. The persistence test stores its rows
 * through committed helper calls and then reads associations and writes the JSON inside a single
 * inTransaction. The other tests use only objects that are never persisted.
 */
package gov.va.med.pcmm.model.patientAssignment;

import static java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gov.va.med.pcmm.AbstractContextTest;
import gov.va.med.pcmm.model.position.Position;
import gov.va.med.pcmm.model.staffAssignment.StaffAssignment;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

public class PatientPositionAssignmentTest extends AbstractContextTest {

	/**
	 * JAN_1 and MAR_1 are two months apart, and each test depends only on their order and spacing.
	 */
	private static final ZonedDateTime JAN_1 = ZonedDateTime.of(2024, 1, 1, 0, 0, 0, 0, ZoneId.systemDefault());
	private static final ZonedDateTime MAR_1 = JAN_1.plusMonths(2);

	private StaffAssignment staffAssignment(Position position, ZonedDateTime start, ZonedDateTime end) {
		StaffAssignment sa = new StaffAssignment();
		sa.setPosition(position);
		sa.setStartDate(start);
		sa.setEndDate(end);
		return persist(sa);
	}

	/**
	 * Builds without persisting, because the timeline and identity tests pass null links; every
	 * instance gets station 500.
	 */
	private PatientPositionAssignment ppa(PatientAssignment pa, Position position, ZonedDateTime start, ZonedDateTime end) {
		PatientPositionAssignment ppa = new PatientPositionAssignment();
		ppa.setPatientAssignment(pa);
		ppa.setPosition(position);
		ppa.setStartDate(start);
		ppa.setEndDate(end);
		ppa.setSta3n("500");
		return ppa;
	}

	@Test
	public void persistsAndAnswersStaffQuestionsAndJson() throws Exception {
		PatientAssignment pa = assignment(patient("Doe, Jane"), null, JAN_1, null);
		Position position = persist(new Position());
		// Three staff assignments on one position: one that ended three years back, one running up
		// to MAR_1, and one open from MAR_1. The last two meet at MAR_1 without overlapping,
		// because ends are exclusive.
		staffAssignment(position, JAN_1.minusYears(4), JAN_1.minusYears(3));
		StaffAssignment before = staffAssignment(position, JAN_1.minusYears(1), MAR_1);
		StaffAssignment current = staffAssignment(position, MAR_1, null);
		Long id = persist(ppa(pa, position, JAN_1, MAR_1.plusMonths(1))).getId();

		String json = inTransaction(() -> {
			PatientPositionAssignment loaded = em.find(PatientPositionAssignment.class, id);
			assertTrue(loaded.getStartDate().isEqual(JAN_1));
			assertEquals(pa.getId(), loaded.getPatientAssignment().getId());
			// The assignment open from MAR_1 is both the last PCP assignment and the current one;
			// the older ones are not chosen.
			assertEquals(current, loaded.getLastPCPAssignment());
			assertEquals(current, loaded.getCurrentStaffAssignment());
			// Over JAN_1 to MAR_1 only `before` overlaps, because `current` starts exactly at
			// MAR_1 and a start equal to the window's end is not before it. Stretching the window
			// one day past MAR_1 brings current in, making 2.
			assertEquals(before, loaded.getPosition().getOverlappingStaffAssignments(JAN_1, MAR_1).get(0));
			assertEquals(2, loaded.getPosition().getOverlappingStaffAssignments(JAN_1, MAR_1.plusDays(1)).size());
			try {
				return new ObjectMapper().writeValueAsString(loaded);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// compared as trees: Jackson does not keep the order of the getters
		ObjectMapper mapper = new ObjectMapper();
		// The patient assignment and both staff assignments appear only with their start and end
		// dates, in the serializer's format. %1$s is JAN_1, %2$s is the end one month after MAR_1,
		// and %3$s is MAR_1.
		assertEquals(mapper.readTree(String.format("{\"patientAssignment\":{\"startDate\":\"%1$s\",\"endDate\":null},"
				+ "\"startDate\":\"%1$s\",\"endDate\":\"%2$s\","
				+ "\"lastPCPAssignment\":{\"startDate\":\"%3$s\",\"endDate\":null},"
				+ "\"currentStaffAssignment\":{\"startDate\":\"%3$s\",\"endDate\":null}}",
				ISO_OFFSET_DATE_TIME.format(JAN_1), ISO_OFFSET_DATE_TIME.format(MAR_1.plusMonths(1)),
				ISO_OFFSET_DATE_TIME.format(MAR_1))), mapper.readTree(json));
	}

	@Test
	public void noStaffAssignmentOverlapsOrIsCurrent() {
		StaffAssignment ended = new StaffAssignment();
		ended.setStartDate(JAN_1);
		ended.setEndDate(MAR_1);
		Position position = new Position();
		position.getStaffAssignments().add(ended);
		// The only staff assignment ended at MAR_1, the moment this one starts, so nothing
		// overlaps and both lookups return null.
		PatientPositionAssignment ppa = ppa(null, position, MAR_1, null);
		assertNull(ppa.getLastPCPAssignment());
		assertNull(ppa.getCurrentStaffAssignment());
	}

	@Test
	public void timelineIncludesTheStartAndEndsBeforeTheEndDate() {
		PatientPositionAssignment closed = ppa(null, null, JAN_1, MAR_1);
		// Start is included and end excluded: JAN_1 is active and one second earlier is not, while
		// one second before MAR_1 is active and MAR_1 itself is not.
		assertTrue(closed.isActiveAsOfDate(JAN_1));
		assertFalse(closed.isActiveAsOfDate(JAN_1.minusSeconds(1)));
		assertTrue(closed.isActiveAsOfDate(MAR_1.minusSeconds(1)));
		assertFalse(closed.isActiveAsOfDate(MAR_1));
		// closed ended in the past relative to the current time, while an interval with no start
		// and no end is active at any time.
		assertFalse(closed.isCurrentlyActive());
		assertTrue(ppa(null, null, null, null).isCurrentlyActive());

		PatientAssignment other = new PatientAssignment();
		other.setStartDate(MAR_1);
		// Overlap needs strict order: other starting at MAR_1, where closed ends, misses, but a
		// day earlier it overlaps. Likewise other ending at JAN_1 misses, and ending a day later
		// it overlaps.
		assertFalse(closed.overlaps(other));
		other.setStartDate(MAR_1.minusDays(1));
		assertTrue(closed.overlaps(other));
		other.setStartDate(null);
		other.setEndDate(JAN_1);
		assertFalse(closed.overlaps(other));
		other.setEndDate(JAN_1.plusDays(1));
		assertTrue(closed.overlaps(other));
		// Null bounds are open, so an interval with neither start nor end overlaps other.
		assertTrue(ppa(null, null, null, null).overlaps(other));
	}

	@Test
	public void identityIsStartDatePatientAssignmentAndPosition() {
		PatientAssignment pa = new PatientAssignment();
		pa.setId(1L);
		Position position = new Position();
		position.setId(2L);
		PatientPositionAssignment a = ppa(pa, position, JAN_1, MAR_1);
		PatientPositionAssignment sameButEnd = ppa(pa, position, JAN_1, null);
		PatientPositionAssignment later = ppa(pa, position, MAR_1, null);
		// a and sameButEnd differ only in end date, yet they are equal, share a hash code and
		// compare as 0.
		assertEquals(a, sameButEnd);
		assertEquals(a.hashCode(), sameButEnd.hashCode());
		assertEquals(0, a.compareTo(sameButEnd));
		assertNotEquals(a, later);
		// These asserts need exactly -1 and 1, not just a negative and a positive value; JAN_1
		// orders before MAR_1.
		assertEquals(-1, a.compareTo(later));
		assertEquals(1, later.compareTo(a));
		Position otherPosition = new Position();
		otherPosition.setId(3L);
		assertNotEquals(a, ppa(pa, otherPosition, JAN_1, MAR_1));
	}

	@Test
	public void namedNativeQueriesAreRegistered() {
		for (String name : new String[] { "getPatientsAssignedToAPPrecepteeOutsideActiveIntervals",
				"getPatientsExplicitlyAssignedToPositionsOutsideStaffAssignments",
				"getPatientsAssignedToDCPPositionOutsidePCStaffAssignmentIntervals" }) {
			// JPA's createNamedQuery throws when the name is not registered, so creating each
			// query is the whole check; none of them is executed.
			em.createNamedQuery(name);
		}
	}
}
