/*
 * Data access for JobExecutionResultItem entities, limited to the shared find and save operations.
 */
package gov.va.med.pcmm.persistence.dao.jobExecution;

import gov.va.med.pcmm.model.jobExecution.JobExecutionResultItem;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface JobExecutionResultItemDAO extends PCMMDAO<JobExecutionResultItem> {
}
