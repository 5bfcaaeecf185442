/*
 * Data access for JobExecutionResult entities, limited to the shared find and save.
 */
package gov.va.med.pcmm.persistence.dao.jobExecution;

import gov.va.med.pcmm.model.jobExecution.JobExecutionResult;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface JobExecutionResultDAO extends PCMMDAO<JobExecutionResult> {
}
