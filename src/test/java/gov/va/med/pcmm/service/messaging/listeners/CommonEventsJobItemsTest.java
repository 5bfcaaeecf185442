/*
 * Drives CommonEventsJMSService for job result items, VistA patient events, station task slots and
 * encounter date updates. Each test persists its own JobExecutionResult and reads that result's
 * items in id order. Queued sends are followed by waitFor, while direct handleMessage calls are
 * checked at once. The StationTaskLimiter bean is the one the service uses, so slots a test takes
 * hold back VistA events at that station until the test completes them.
 */
package gov.va.med.pcmm.service.messaging.listeners;

import static gov.va.med.pcmm.service.messaging.listeners.CommonEventsJMSService.CommonEventsType.CREATE_JOB_ITEM;
import static gov.va.med.pcmm.service.messaging.listeners.CommonEventsJMSService.CommonEventsType.PROCESS_PATIENT_ASSIGNMENT_UPDATE_ENCOUNTERS_EVENT;
import static gov.va.med.pcmm.service.messaging.listeners.CommonEventsJMSService.CommonEventsType.PROCESS_PATIENT_EVENT;
import static gov.va.med.pcmm.service.vistaUpdate.StationTaskLimiter.LimitedTaskType.PROCESS_VISTA_PATIENT_EVENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import gov.va.med.ciss.model.rpc.PcmmPatientEvent;
import gov.va.med.pcmm.AbstractContextTest;
import gov.va.med.pcmm.model.VistaStationData;
import gov.va.med.pcmm.model.jobExecution.JobExecutionResult;
import gov.va.med.pcmm.model.jobExecution.JobExecutionResultItem;
import gov.va.med.pcmm.model.lookup.sds.Institution;
import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.model.patientAssignment.PatientAssignment;
import gov.va.med.pcmm.service.messaging.events.PatientAssignmentEncountersUpdateEvent;
import gov.va.med.pcmm.service.validation.ServiceValidationException;
import gov.va.med.pcmm.service.vistaUpdate.StationTaskLimiter;
import gov.va.med.pcmm.service.vistaUpdate.StationTaskLimiter.StationTask;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

public class CommonEventsJobItemsTest extends AbstractContextTest {

	/**
	 * Kept to whole seconds, so a store that keeps only seconds still reads back values that are
	 * isEqual to the NOW offsets.
	 */
	private static final ZonedDateTime NOW = ZonedDateTime.now().truncatedTo(ChronoUnit.SECONDS);

	@Autowired
	private CommonEventsJMSService service;

	@Autowired
	private StationTaskLimiter stationTaskLimiter;

	private List<JobExecutionResultItem> items(JobExecutionResult result) {
		return inTransaction(() -> em.createQuery("from JobExecutionResultItem where jobExecutionResult.id = :id order by id",
				JobExecutionResultItem.class).setParameter("id", result.getId()).getResultList());
	}

	/** A patient known at the station by the DFN, with an assignment there open since last year. */
	private PatientAssignment patientAtStation(String station, String dfn) {
		// Stores the station's VistaStationData, a VistaPatient with the DFN, and a PC team at a
		// new institution with that station number; the returned open assignment is what a VistA
		// patient event for the DFN ends.
		VistaStationData stationData = new VistaStationData();
		stationData.setStationNumber(station);
		persist(stationData);
		Patient patient = patient("Patient " + dfn);
		vistaPatient(patient, station, dfn);
		return assignment(patient, team(institution(station), "PC"), NOW.minusYears(1), null);
	}

	@Test
	public void createAndUpdateJobItemsThroughTheQueue() throws Exception {
		JobExecutionResult result = persist(new JobExecutionResult());
		Patient patient = patient("Doe, John");
		// Arguments in order: result id, start, end, success flag, patient id, two nulls, message
		// and exception. The item keeps the exception as its toString text.
		service.sendCreateJobItemEvent(result.getId(), NOW, NOW.plusSeconds(5), false, patient.getId(), null, null,
				"created", new IllegalStateException("boom"));
		waitFor(() -> items(result).size() == 1);
		JobExecutionResultItem item = items(result).get(0);
		assertFalse(item.isSuccessful());
		assertTrue(item.getEndTime().isEqual(NOW.plusSeconds(5)));
		assertEquals(patient.getId(), item.getPatient().getId());
		assertEquals("created", item.getMessage());
		assertEquals("java.lang.IllegalStateException: boom", item.getExceptionText());

		// The update changes the end time, the success flag and the exception text of the existing
		// item, found by its id.
		service.sendUpdateBatchJobItemEvent(item.getId(), NOW.plusMinutes(1), true, new RuntimeException("late"));
		waitFor(() -> reload(item).isSuccessful());
		assertTrue(reload(item).getEndTime().isEqual(NOW.plusMinutes(1)));
		assertEquals("java.lang.RuntimeException: late", reload(item).getExceptionText());
	}

	@Test
	public void jobItemEventsAreNotSentWithoutRetryJobItemOperations() throws Exception {
		JobExecutionResult result = persist(new JobExecutionResult());
		// The field is set on the unwrapped target because the autowired service may be a proxy,
		// and the finally block restores it so later sends still go out.
		Object target = AopTestUtils.getUltimateTargetObject(service);
		ReflectionTestUtils.setField(target, "retryJobItemOperations", false);
		try {
			service.sendCreateJobItemEvent(result.getId(), NOW, NOW, true, null, null, null, "not sent", null);
			// Id -1 names no item; with the flag off this update is not sent at all.
			service.sendUpdateBatchJobItemEvent(-1L, NOW, true, null);
		} finally {
			ReflectionTestUtils.setField(target, "retryJobItemOperations", true);
		}
		service.sendCreateJobItemEvent(result.getId(), NOW, NOW, true, null, null, null, "sent", null);
		// one consumer takes the queue in order, so a message sent before this one would be handled first
		waitFor(() -> !items(result).isEmpty());
		assertEquals("sent", items(result).get(0).getMessage());
		assertEquals(1, items(result).size());
	}

	@Test
	public void vistaPatientEventEndsAssignmentsOpenOnTheFlaggedDate() throws Exception {
		PatientAssignment open = patientAtStation("501", "11");
		PatientAssignment ended = assignment(open.getPatient(), open.getTeam(), NOW.minusYears(3), NOW.minusYears(2));
		PatientAssignment elsewhere = assignment(open.getPatient(), team(institution("502"), "PC"), NOW.minusYears(1), null);
		JobExecutionResult result = persist(new JobExecutionResult());
		// The event names DFN 11 and a date one day back; the handler is expected to end this
		// patient's open assignment at station 501 on that date.
		service.requestProcessVistaEvent(result.getId(), new PcmmPatientEvent("11", NOW.minusDays(1)), "501");
		// the item is stored in its own transaction, before the handler's commits the end dates
		waitFor(() -> reload(open).getEndDate() != null);
		assertEquals(1, items(result).size());
		assertTrue(items(result).get(0).isSuccessful());
		assertTrue(reload(open).getEndDate().isEqual(NOW.minusDays(1)));
		// The assignment that ended two years ago keeps its end date, and the one at station 502
		// stays open.
		assertTrue(reload(ended).getEndDate().isEqual(NOW.minusYears(2)));
		assertNull(reload(elsewhere).getEndDate());
	}

	@Test
	public void vistaPatientEventWaitsForAFreeStationSlot() throws Exception {
		PatientAssignment open = patientAtStation("503", "13");
		JobExecutionResult result = persist(new JobExecutionResult());
		// Two tasks fill the station for this task type, so the third startTask at 503 returns
		// null.
		StationTask first = stationTaskLimiter.startTask("503", null, PROCESS_VISTA_PATIENT_EVENT);
		StationTask second = stationTaskLimiter.startTask("503", null, PROCESS_VISTA_PATIENT_EVENT);
		assertNull(stationTaskLimiter.startTask("503", null, PROCESS_VISTA_PATIENT_EVENT));
		service.requestProcessVistaEvent(result.getId(), new PcmmPatientEvent("13", NOW), "503");
		// A fixed pause for the listener to pick the event up; with no slot free, the event has
		// not run and no item is stored yet.
		Thread.sleep(1500);
		assertTrue(items(result).isEmpty());
		// Freeing both slots lets the held event run, end the assignment and store its single
		// item.
		stationTaskLimiter.taskCompleted(first);
		stationTaskLimiter.taskCompleted(second);
		waitFor(() -> reload(open).getEndDate() != null);
		assertEquals(1, items(result).size());
	}

	@Test
	public void failingVistaPatientEventLeavesAFailedItemAndItsSlot() throws Exception {
		patientAtStation("504", "14");
		JobExecutionResult result = persist(new JobExecutionResult());
		// The DFN is unknown at the station. The result id and station go into the map under the
		// keys the handler reads for a direct call.
		Map<String, Object> message = message(PROCESS_PATIENT_EVENT, new PcmmPatientEvent("unknown", NOW));
		message.put("jobExecutionResultId", result.getId());
		message.put("stationNumber", "504");
		// The validation exception propagates out of handleMessage, yet a failed item naming it is
		// already stored.
		assertThrows(ServiceValidationException.class, () -> service.handleMessage(message));
		assertFalse(items(result).get(0).isSuccessful());
		assertTrue(items(result).get(0).getMessage().contains("ServiceValidationException"));
		for (int i = 0; i < 2; i++) {
			stationTaskLimiter.taskCompleted(stationTaskLimiter.startTask("504", null, PROCESS_VISTA_PATIENT_EVENT));
		}
		assertNotNull(stationTaskLimiter.startTask("504", null, PROCESS_VISTA_PATIENT_EVENT));
	}

	@Test
	public void encounterDatesUpdateTheAssignmentThroughTheQueue() throws Exception {
		PatientAssignment assignment = assignment(patient("Poe, Al"), null, NOW.minusYears(1), null);
		JobExecutionResult result = persist(new JobExecutionResult());
		JobExecutionResultItem item = new JobExecutionResultItem();
		item.setJobExecutionResult(result);
		persist(item);
		// Dates are given out of order to a TreeSet; the latest, two days back, becomes the last
		// encounter date.
		TreeSet<ZonedDateTime> dates = new TreeSet<>(Arrays.asList(NOW.minusDays(9), NOW.minusDays(2), NOW.minusDays(5)));
		service.requestProcessPatientAssignmentEncounterUpdate(
				new PatientAssignmentEncountersUpdateEvent(assignment.getId(), dates, result.getId(), item.getId()));
		waitFor(() -> reload(assignment).getLastEncounterDate() != null);
		assertTrue(reload(assignment).getLastEncounterDate().isEqual(NOW.minusDays(2)));
		// The change is recorded under the named system user, and the item made beforehand is
		// marked successful.
		assertEquals("PCMM_AIUser", reload(assignment).getModifiedBy());
		assertTrue(reload(item).isSuccessful());
	}

	@Test
	public void unreadableEventsAndUnknownAssignmentsAreNotRetried() throws Exception {
		// The event bytes are replaced by three bytes that are not a serialization stream, so
		// deserializing fails and handleMessage returns without throwing.
		Map<String, Object> unreadable = message(CREATE_JOB_ITEM, "x");
		unreadable.put("event", new byte[] { 1, 2, 3 });
		service.handleMessage(unreadable);
		JobExecutionResult result = persist(new JobExecutionResult());
		// Assignment id -1 does not exist; the call returns normally and stores no item under the
		// result.
		service.handleMessage(message(PROCESS_PATIENT_ASSIGNMENT_UPDATE_ENCOUNTERS_EVENT,
				new PatientAssignmentEncountersUpdateEvent(-1L, new TreeSet<>(Arrays.asList(NOW)), result.getId(), -1L)));
		assertTrue(items(result).isEmpty());
	}
}
