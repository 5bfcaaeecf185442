/*
 * JPA entity in PCMM.TEAM_PATIENT_ASSIGN for a patient's assignment to a team over a date range.
 * Its start and end dates implement TimelineInterval, so timeline helpers treat it like any other
 * interval. It also records the last encounter date and who last modified the assignment. Jackson
 * auto-detection is off for fields and getters, so only explicitly annotated members are
 * serialized; in this class those are the two dates, written by ZonedDateTimeSerializer.
 */
package gov.va.med.pcmm.model.patientAssignment;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.model.team.Team;
import gov.va.med.pcmm.model.timeline.TimelineInterval;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;
import gov.va.med.pcmm.web.conversion.json.ZonedDateTimeSerializer;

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
@Table(name = "TEAM_PATIENT_ASSIGN", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "TEAM_PATIENT_ASSIGN_ID")))
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class PatientAssignment extends AbstractPCMMPersistentWithVersion<PatientAssignment> implements TimelineInterval {

    private static final long serialVersionUID = 1L;

    private Patient patient;
    private Team team;
    private ZonedDateTime startDate;
    private ZonedDateTime endDate;
    private ZonedDateTime lastEncounterDate;
    private String modifiedBy;

    // Lazy and without @JsonProperty, so JSON output never reads this association, whether or not
    // it has been loaded.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PATIENT_ID")
    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    // Also lazy and left out of JSON; TEAM_ID joins to Team's key column.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TEAM_ID")
    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    // Part of TimelineInterval, and one of the two members serialized to JSON.
    @Override
    @Column(name = "START_DATE")
    @Type(type = "persistentDateTime")
    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    @JsonProperty
    public ZonedDateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(ZonedDateTime startDate) {
        this.startDate = startDate;
    }

    @Override
    @Column(name = "END_DATE")
    @Type(type = "persistentDateTime")
    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    @JsonProperty
    public ZonedDateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(ZonedDateTime endDate) {
        this.endDate = endDate;
    }

    // Stored with the same persistentDateTime type as the interval dates, but left out of JSON
    // because it lacks @JsonProperty.
    @Column(name = "LAST_ENCOUNTER_DATE")
    @Type(type = "persistentDateTime")
    public ZonedDateTime getLastEncounterDate() {
        return lastEncounterDate;
    }

    public void setLastEncounterDate(ZonedDateTime lastEncounterDate) {
        this.lastEncounterDate = lastEncounterDate;
    }

    // Fifty characters, the same length as CISSUser's USER_NAME column.
    @Column(name = "MODIFIED_BY", length = 50)
    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }
}
