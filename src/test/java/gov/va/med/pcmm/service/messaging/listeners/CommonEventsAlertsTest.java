/*
 * Drives CommonEventsJMSService with common events and checks the alerts it stores for each
 * institution. Queued sends such as requestProcessTVCRoleRemoved are followed by waitFor polling.
 * Direct handleMessage calls are read back at once, so each call must have stored its alert before
 * it returns. Each test creates its own institutions and reads alerts by institution id, so tests
 * do not see each other's alerts.
 */
package gov.va.med.pcmm.service.messaging.listeners;

import static gov.va.med.pcmm.model.alert.template.AlertTemplate.AlertTemplateType.*;
import static gov.va.med.pcmm.service.messaging.listeners.CommonEventsJMSService.CommonEventsType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.va.med.pcmm.AbstractContextTest;
import gov.va.med.pcmm.model.alert.Alert;
import gov.va.med.pcmm.model.lookup.sds.Institution;
import gov.va.med.pcmm.model.multiPCP.MultiPCP;
import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.model.patient.VistaPatient;
import gov.va.med.pcmm.model.team.Team;
import gov.va.med.pcmm.service.messaging.events.MarkForCprsHeaderUpdateEvent;
import gov.va.med.pcmm.service.messaging.events.MultiPCPEvent;
import gov.va.med.pcmm.service.messaging.events.TVCRoleRemovedEvent;
import gov.va.med.pcmm.service.messaging.events.TeamReconciliationEvent;

import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class CommonEventsAlertsTest extends AbstractContextTest {

	/**
	 * Taken once when the class loads; assignments start a year before it, so open ones cover it
	 * and one ending a day before it is over.
	 */
	private static final ZonedDateTime NOW = ZonedDateTime.now();

	@Autowired
	private CommonEventsJMSService service;

	private List<Alert> alerts(Institution institution) {
		// Ordered by id, and the tests rely on id order matching the order in which events were
		// handled.
		return inTransaction(() -> em.createQuery("from Alert where institutionId = :id order by id", Alert.class)
				.setParameter("id", institution.getId()).getResultList());
	}

	private List<Object> templates(Institution institution) {
		return alerts(institution).stream().map(Alert::getTemplateType).collect(Collectors.toList());
	}

	/**
	 * Persists a MultiPCP for the patient and destination and builds an event naming its id, the
	 * patient and the institution. Tests reuse and change this one event, which is fine because
	 * each message serializes it when built.
	 */
	private MultiPCPEvent multiPcpEvent(Patient patient, Institution institution) {
		MultiPCP multiPcp = new MultiPCP();
		multiPcp.setPatient(patient);
		multiPcp.setDestinationInstitution(institution);
		MultiPCPEvent event = new MultiPCPEvent();
		event.setMultiPcpId(persist(multiPcp).getId());
		event.setPatientId(patient.getId());
		event.setApprovingInstitutionId(institution.getId());
		event.setOverrideMessage("override");
		return event;
	}

	@Test
	public void tvcRoleRemovedAlertThroughTheQueue() throws Exception {
		Institution institution = institution("600");
		service.requestProcessTVCRoleRemoved(new TVCRoleRemovedEvent(institution.getId(), "TVC removed"), "600");
		// The role-removed event goes through the queue, so the alert appears asynchronously and
		// the test polls until exactly one exists.
		waitFor(() -> alerts(institution).size() == 1);
		Alert alert = alerts(institution).get(0);
		assertEquals(TVC_ROLE_REMOVED, alert.getTemplateType());
		assertEquals("TVC removed", alert.getMessage());
		assertTrue(alert.isAutoDismiss());
	}

	@Test
	public void teamAndCprsHeaderFlagsThroughTheQueue() throws Exception {
		Team team = team(institution("601"), "PC");
		Patient assigned = patient("Assigned");
		Patient formerly = patient("Formerly");
		Patient elsewhere = patient("Elsewhere");
		assignment(assigned, team, NOW.minusYears(1), null);
		assignment(formerly, team, NOW.minusYears(1), NOW.minusDays(1));
		// elsewhere's team sits at a second institution row with the same station number, so the
		// header flag has to follow the team and not the station.
		assignment(elsewhere, team(institution("601"), "PC"), NOW.minusYears(1), null);
		VistaPatient assignedRecord = vistaPatient(assigned, "601", "1");
		VistaPatient formerRecord = vistaPatient(formerly, "601", "2");
		VistaPatient elsewhereRecord = vistaPatient(elsewhere, "601", "3");

		service.handleMessage(message(MARK_FOR_CPRS_HEADER_UPDATE_EVENT, new MarkForCprsHeaderUpdateEvent()));
		service.flagForValidationAndVistaUpdate(team.getId(), true, "token");
		service.flagForCprsHeaderUpdate(team.getId());
		// Only the patient whose assignment to this team is open now gets the sync flag;
		// formerly's assignment ended a day ago and elsewhere's is on another team.
		waitFor(() -> reload(assignedRecord).isCprsHeaderSyncNeeded());
		assertFalse(reload(formerRecord).isCprsHeaderSyncNeeded());
		assertFalse(reload(elsewhereRecord).isCprsHeaderSyncNeeded());
		Team flagged = reload(team);
		// flagForValidationAndVistaUpdate stores both flags and the token on the team row.
		assertTrue(flagged.isValidationNeeded());
		assertTrue(flagged.isUpdateVistaAfterValidation());
		assertEquals("token", flagged.getVistaAuthToken());
	}

	@Test
	public void eachEventTakesItsTemplate() throws Exception {
		Institution institution = institution("602");
		Team team = team(institution, "PC");
		MultiPCPEvent event = multiPcpEvent(patient("Multi, Pat"), institution);
		// The same event goes out under the approved type twice: with overallApproval true it is
		// expected to give the overall-approved template, and with false the plain approved one.
		event.setOverallApproval(true);
		service.handleMessage(message(PROCESS_MULTI_PCP_REQUEST_APPROVED_EVENT, event));
		event.setOverallApproval(false);
		service.handleMessage(message(PROCESS_MULTI_PCP_REQUEST_APPROVED_EVENT, event));
		service.handleMessage(message(PROCESS_MULTI_PCP_REQUEST_DENIED_EVENT, event));
		service.handleMessage(message(CREATE_APPROVAL_ACTION_NEEDED_ACTIONABLE_ALERT_EVENT, event));
		service.handleMessage(message(PROCESS_TEAM_RECONCILIATION_EVENT, new TeamReconciliationEvent(team.getId(), institution.getId())));
		// The expected order is the send order: five messages, five alerts, one template each.
		assertEquals(Arrays.asList(MULTIPCP_REQUEST_OVERALL_APPROVED, MULTIPCP_REQUEST_APPROVED, MULTIPCP_REQUEST_DENIED,
				MULTIPCP_REQUEST_ACTION_NEEDED, POSITIONS_CREATED_BASED_ON_MODEL), templates(institution));
		// Index 3 is the fourth alert sent, the action-needed one; unlike the role-removed alert
		// it is not auto-dismissed.
		Alert actionNeeded = alerts(institution).get(3);
		assertEquals(event.getMultiPcpId(), actionNeeded.getMultiPcpId());
		assertEquals(event.getPatientId(), actionNeeded.getPatientId());
		assertFalse(actionNeeded.isAutoDismiss());
		// Index 4 is the team reconciliation alert, which records the team's id.
		assertEquals(team.getId(), alerts(institution).get(4).getTeamId());
	}

	@Test
	public void relocationAlertsNeedAPrimaryCareAssignmentAtTheStationNowOrLater() throws Exception {
		Institution institution = institution("603");
		Patient patient = patient("Relocated, Pat");
		MultiPCPEvent event = multiPcpEvent(patient, institution);
		// None of these counts for a relocation alert: a team at the station with care type MH, a
		// PC team at station 604, and a PC assignment at the station that ended yesterday. Both
		// relocation events therefore create nothing.
		assignment(patient, team(institution, "MH"), NOW.minusYears(1), null);
		assignment(patient, team(institution("604"), "PC"), NOW.minusYears(1), null);
		assignment(patient, team(institution, "PC"), NOW.minusYears(1), NOW.minusDays(1));
		service.handleMessage(message(CREATE_RELOCATION_COMPLETED_ACTIONABLE_ALERT_EVENT, event));
		service.handleMessage(message(CREATE_RELOCATION_COMPLETED_INFORMATIONAL_ALERT_EVENT, event));
		assertTrue(alerts(institution).isEmpty());

		// A PC assignment at the station that starts tomorrow is enough: a future start counts as
		// well as a current one, and each event then makes its alert.
		assignment(patient, team(institution, "PC"), NOW.plusDays(1), null);
		service.handleMessage(message(CREATE_RELOCATION_COMPLETED_ACTIONABLE_ALERT_EVENT, event));
		service.handleMessage(message(CREATE_RELOCATION_COMPLETED_INFORMATIONAL_ALERT_EVENT, event));
		assertEquals(Arrays.asList(MULTIPCP_REQUEST_RELOCATION_COMPLETED, MULTIPCP_REQUEST_RELOCATION_COMPLETED_INFORMATIONAL),
				templates(institution));
	}

	@Test
	public void multiPactChangeAlertNamesThePatientAndTheDestination() throws Exception {
		Institution destination = institution("605");
		MultiPCPEvent event = multiPcpEvent(patient("Doe, Jane"), destination);
		// Sent through the queue, so the alert arrives asynchronously on the destination
		// institution.
		service.sendMultiPACTCreationInformationalAlert(event.getMultiPcpId(), event.getPatientId());
		waitFor(() -> alerts(destination).size() == 1);
		Alert alert = alerts(destination).get(0);
		assertEquals(MULTIPCP_REQUEST_CHANGE, alert.getTemplateType());
		// The message joins the patient's display name with the institution's display name built
		// by the base class.
		assertEquals("A Multi-PACT request was created for patient Doe, Jane at VAMC 605.", alert.getMessage());
		assertEquals(event.getMultiPcpId(), alert.getMultiPcpId());
	}
}
