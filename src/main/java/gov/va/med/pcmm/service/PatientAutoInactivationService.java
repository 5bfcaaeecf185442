/*
 * Applies VistA-driven changes to patient assignments inside the caller's Spring transaction: it
 * ends the assignments still active on a flagged date and raises an assignment's last encounter
 * date. Changes are made on managed entities without an explicit save, so they reach the database
 * at commit. The flagged-date path records its outcome through JobExecutionResultItemService.
 */
package gov.va.med.pcmm.service;

import gov.va.med.ciss.model.rpc.PcmmPatientEvent;
import gov.va.med.ciss.model.security.CISSUser;
import gov.va.med.pcmm.model.VistaStationData;
import gov.va.med.pcmm.model.jobExecution.JobExecutionResult;
import gov.va.med.pcmm.model.jobExecution.JobExecutionResultItem;
import gov.va.med.pcmm.model.patient.VistaPatient;
import gov.va.med.pcmm.model.patientAssignment.PatientAssignment;
import gov.va.med.pcmm.persistence.dao.PatientAssignmentDAO;
import gov.va.med.pcmm.persistence.dao.patient.VistaPatientDAO;
import gov.va.med.pcmm.service.batch.JobExecutionResultItemService;
import gov.va.med.pcmm.service.validation.ServiceValidationException;
import gov.va.med.pcmm.util.TimelineUtil;

import java.time.ZonedDateTime;
import java.util.SortedSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class PatientAutoInactivationService {

	@Autowired
	private VistaPatientDAO vistaPatientDAO;

	@Autowired
	private PatientAssignmentDAO patientAssignmentDAO;

	@Autowired
	private JobExecutionResultItemService jobExecutionResultItemService;

	/** Ends the patient's assignments at the station that are still open on the date VistA flagged. */
	public void processPatientEventFlaggedByVista(PcmmPatientEvent event, JobExecutionResult result,
			VistaStationData station) throws ServiceValidationException {
		// Taken first, so the item's start covers the lookups as well as the changes.
		ZonedDateTime start = ZonedDateTime.now();
		VistaPatient vistaPatient = vistaPatientDAO.findByStationNumberAndDfn(station.getStationNumber(), event.getDfn());
		// The throw comes before any change or job item, so an unknown DFN leaves no record from
		// this method.
		if (vistaPatient == null) {
			throw new ServiceValidationException("No patient with DFN " + event.getDfn() + " at station "
					+ station.getStationNumber());
		}
		int ended = 0;
		// Loads every assignment of the patient at the station. The date test is applied in
		// memory.
		for (PatientAssignment assignment : patientAssignmentDAO.findByPatientAndStation(
				vistaPatient.getPatient().getId(), station.getStationNumber())) {
			if (TimelineUtil.isActiveAsOfDate(assignment, event.getFlaggedDate())) {
				// Example: of three assignments, two that TimelineUtil reports active on the
				// flagged date get it as their end, and the message reads Ended 2 assignment(s).
				assignment.setEndDate(event.getFlaggedDate());
				ended++;
			}
		}
		// Always recorded as successful, with no team, position or exception.
		jobExecutionResultItemService.saveItemResultInNewTransaction(result, start, ZonedDateTime.now(), true,
				vistaPatient.getPatient(), null, null, "Ended " + ended + " assignment(s) flagged by VistA", null);
	}

	/**
	 * Keeps the newest encounter date on the patient assignment, recorded as changed by the user; with
	 * completeItem the job item ends now as successful.
	 */
	public void processNewEncounterDatesForPatientAssignmentImpl(Long patientAssignmentId,
			SortedSet<ZonedDateTime> encounterDates, JobExecutionResult result, JobExecutionResultItem item,
			CISSUser user, boolean completeItem) throws ServiceValidationException {
		PatientAssignment assignment = patientAssignmentDAO.findByPrimaryKey(patientAssignmentId);
		if (assignment == null) {
			throw new ServiceValidationException("No patient assignment " + patientAssignmentId);
		}
		// last() is the greatest date by the set's ordering, which is the newest under natural
		// order. An empty set throws NoSuchElementException.
		ZonedDateTime newest = encounterDates.last();
		// Only a strictly later date replaces the stored one. An equal or earlier date leaves both
		// the date and modifiedBy unchanged.
		if (assignment.getLastEncounterDate() == null || newest.isAfter(assignment.getLastEncounterDate())) {
			assignment.setLastEncounterDate(newest);
			assignment.setModifiedBy(user.getUserName());
		}
		// The item is completed even when the date was not replaced.
		if (completeItem && item != null) {
			item.setEndTime(ZonedDateTime.now());
			item.setSuccessful(true);
		}
	}
}
