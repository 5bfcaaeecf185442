/*
 * Spring repository for JobExecutionResult. Its only code hands the entity class to the base DAO,
 * whose find by id and saveOrUpdate do all the work.
 */
package gov.va.med.pcmm.persistence.dao.jobExecution.impl;

import gov.va.med.pcmm.model.jobExecution.JobExecutionResult;
import gov.va.med.pcmm.persistence.dao.jobExecution.JobExecutionResultDAO;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class JobExecutionResultDAOImpl extends AbstractPCMMDAOImpl<JobExecutionResult> implements JobExecutionResultDAO {

	public JobExecutionResultDAOImpl() {
		super(JobExecutionResult.class);
	}
}
