/*
 * JPA entity for the outcome of one unit of work within a job run: start and end times, a success
 * flag, the patient, team or position it concerned, a message and exception text. Each item points
 * to its JobExecutionResult through JOB_EXECUTION_RESULT_ID, and the parent has no collection
 * side, so items are reached by querying on that column. All four associations are LAZY, so
 * reading them after the persistence context has closed can fail.
 */
package gov.va.med.pcmm.model.jobExecution;

import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.model.position.Position;
import gov.va.med.pcmm.model.team.Team;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import java.time.ZonedDateTime;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "JOB_EXECUTION_RESULT_ITEM", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "JOB_EXECUTION_RESULT_ITEM_ID")))
public class JobExecutionResultItem extends AbstractPCMMPersistentWithVersion<JobExecutionResultItem> {

    private static final long serialVersionUID = 1L;

    private JobExecutionResult jobExecutionResult;
    private ZonedDateTime startTime;
    private ZonedDateTime endTime;
    private boolean successful;
    private Patient patient;
    private Team team;
    private Position position;
    private String message;
    private String exceptionText;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "JOB_EXECUTION_RESULT_ID")
    public JobExecutionResult getJobExecutionResult() {
        return jobExecutionResult;
    }

    public void setJobExecutionResult(JobExecutionResult jobExecutionResult) {
        this.jobExecutionResult = jobExecutionResult;
    }

    // Converted through the Hibernate type named persistentDateTime rather than the default
    // ZonedDateTime mapping, as the other PCMM timestamps in PatientAssignment and StaffAssignment
    // are.
    @Column(name = "START_TIME")
    @Type(type = "persistentDateTime")
    public ZonedDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(ZonedDateTime startTime) {
        this.startTime = startTime;
    }

    @Column(name = "END_TIME")
    @Type(type = "persistentDateTime")
    public ZonedDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(ZonedDateTime endTime) {
        this.endTime = endTime;
    }

    // A primitive boolean, so an item starts false until it is set, and a null column cannot be
    // loaded.
    @Column(name = "SUCCESSFUL")
    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PATIENT_ID")
    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TEAM_ID")
    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    // Joins on TEAM_POSITION_ID, the key column that Position maps its id to.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TEAM_POSITION_ID")
    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    @Column(name = "MESSAGE", length = 4000)
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // Text longer than 4000 characters, such as a long stack trace, does not fit the column as
    // declared.
    @Column(name = "EXCEPTION_TEXT", length = 4000)
    public String getExceptionText() {
        return exceptionText;
    }

    public void setExceptionText(String exceptionText) {
        this.exceptionText = exceptionText;
    }
}
