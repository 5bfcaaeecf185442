/*
 * JPA entity for a row of EHR.ENCOUNTER, keyed by its numeric id. It holds a station number, the
 * encounter and activity times, and many-to-one links to the EHR patient and staff member through
 * their EDIPI columns. As the mapping sits on the getters, the provider uses property access.
 */
package gov.va.med.ehr.model;

import java.io.Serializable;
import java.time.ZonedDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** Patient and staff load with the encounter, as callers read them after the query has returned. */
@Entity
@Table(name = "ENCOUNTER", schema = "EHR")
public class Encounter implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cernerId;
    private String stationNumber;
    private ZonedDateTime datetime;
    private ZonedDateTime activityDatetime;
    private Patient patient;
    private Staff staff;

    @Id
    @Column(name = "CERNER_ID")
    public Long getCernerId() {
        return cernerId;
    }

    public void setCernerId(Long cernerId) {
        this.cernerId = cernerId;
    }

    @Column(name = "STATION_NUMBER", length = 10)
    public String getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(String stationNumber) {
        this.stationNumber = stationNumber;
    }

    @Column(name = "ENCOUNTER_DATETIME")
    public ZonedDateTime getDatetime() {
        return datetime;
    }

    public void setDatetime(ZonedDateTime datetime) {
        this.datetime = datetime;
    }

    @Column(name = "ACTIVITY_DATETIME")
    public ZonedDateTime getActivityDatetime() {
        return activityDatetime;
    }

    public void setActivityDatetime(ZonedDateTime activityDatetime) {
        this.activityDatetime = activityDatetime;
    }

    @ManyToOne
    @JoinColumn(name = "PATIENT_EDIPI")
    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    /**
     * Same EAGER default as the patient link; STAFF_EDIPI joins to Staff's EDIPI key.
     */
    @ManyToOne
    @JoinColumn(name = "STAFF_EDIPI")
    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }
}
