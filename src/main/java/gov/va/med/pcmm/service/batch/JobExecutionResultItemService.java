/*
 * Creates job items tied to a job result, then later amends their end time, success and exception
 * text, both through JobExecutionResultItemDAO.
 */
package gov.va.med.pcmm.service.batch;

import gov.va.med.pcmm.model.jobExecution.JobExecutionResult;
import gov.va.med.pcmm.model.jobExecution.JobExecutionResultItem;
import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.model.position.Position;
import gov.va.med.pcmm.model.team.Team;
import gov.va.med.pcmm.persistence.dao.jobExecution.JobExecutionResultItemDAO;

import java.time.ZonedDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/** Records the items of batch jobs in transactions of their own, so they stay when the caller's rolls back. */
@Service
public class JobExecutionResultItemService {

	private static final Logger log = LoggerFactory.getLogger(JobExecutionResultItemService.class);

	@Autowired
	private JobExecutionResultItemDAO jobExecutionResultItemDAO;

	/**
	 * REQUIRES_NEW suspends any caller transaction and commits this one on return. It takes effect
	 * only when called through the Spring proxy, as from another bean.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public JobExecutionResultItem saveItemResultInNewTransaction(JobExecutionResult result, ZonedDateTime start,
			ZonedDateTime end, boolean successful, Patient patient, Team team, Position position, String message,
			Exception exception) {
		JobExecutionResultItem item = new JobExecutionResultItem();
		item.setJobExecutionResult(result);
		item.setStartTime(start);
		item.setEndTime(end);
		item.setSuccessful(successful);
		item.setPatient(patient);
		item.setTeam(team);
		item.setPosition(position);
		item.setMessage(message);
		// toString keeps the exception's class and message but no stack trace.
		item.setExceptionText(exception == null ? null : exception.toString());
		return jobExecutionResultItemDAO.saveOrUpdate(item);
	}

	/** A null success or exception leaves the item's own; a missing item is an error only when failWhenMissing. */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void updateEndTimeOfItemResultInNewTransaction(Long itemId, ZonedDateTime end, Boolean successful,
			Exception exception, boolean failWhenMissing) {
		// Loads a managed item, so the setters below are written when this transaction commits,
		// without an explicit save.
		JobExecutionResultItem item = jobExecutionResultItemDAO.findByPrimaryKey(itemId);
		if (item == null) {
			if (failWhenMissing) {
				// Thrown inside the new transaction, it rolls that transaction back and propagates
				// to the caller.
				throw new IllegalArgumentException("No job execution result item " + itemId);
			}
			log.warn("No job execution result item {} to update", itemId);
			return;
		}
		// The end time is always replaced, even by null.
		item.setEndTime(end);
		if (successful != null) {
			item.setSuccessful(successful);
		}
		if (exception != null) {
			item.setExceptionText(exception.toString());
		}
	}
}
