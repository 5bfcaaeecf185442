/*
 * JPA entity for one job run in PCMM.JOB_EXECUTION_RESULT. It declares no columns beyond the
 * inherited id, remapped to JOB_EXECUTION_RESULT_ID, and serves as the parent that
 * JobExecutionResultItem rows point to.
 */
package gov.va.med.pcmm.model.jobExecution;

import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "JOB_EXECUTION_RESULT", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "JOB_EXECUTION_RESULT_ID")))
public class JobExecutionResult extends AbstractPCMMPersistentWithVersion<JobExecutionResult> {

    private static final long serialVersionUID = 1L;
}
