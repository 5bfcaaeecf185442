/*
 * Spring repository for JobExecutionResultItem. The constructor hands the entity class to the base
 * DAO, which does all the loading and saving of items by id.
 */
package gov.va.med.pcmm.persistence.dao.jobExecution.impl;

import gov.va.med.pcmm.model.jobExecution.JobExecutionResultItem;
import gov.va.med.pcmm.persistence.dao.jobExecution.JobExecutionResultItemDAO;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class JobExecutionResultItemDAOImpl extends AbstractPCMMDAOImpl<JobExecutionResultItem> implements JobExecutionResultItemDAO {

	public JobExecutionResultItemDAOImpl() {
		super(JobExecutionResultItem.class);
	}
}
