/*
 * Ties a PCMM Patient to that patient's record at one station through a station number and DFN. A
 * flag records whether a header sync for this record is pending.
 */
package gov.va.med.pcmm.model.patient;

import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** A patient's record at one VistA station, known there by its DFN. */
@Entity
@Table(name = "VISTA_PATIENT", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "VISTA_PATIENT_ID")))
public class VistaPatient extends AbstractPCMMPersistentWithVersion<VistaPatient> {

    private static final long serialVersionUID = 1L;

    // Lazy, so the PCMM patient loads only when it is read inside a persistence context; several
    // VistaPatient rows can share one Patient, one for each station.
    private Patient patient;
    private String stationNumber;
    private String dfn;
    private boolean cprsHeaderSyncNeeded;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PATIENT_ID")
    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    @Column(name = "STATION_NUMBER", length = 10)
    public String getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(String stationNumber) {
        this.stationNumber = stationNumber;
    }

    // Nothing here makes the DFN unique, and a DFN is known only at its station, so a lookup by
    // DFN alone can match records at several stations; pair it with stationNumber.
    @Column(name = "DFN", length = 30)
    public String getDfn() {
        return dfn;
    }

    public void setDfn(String dfn) {
        this.dfn = dfn;
    }

    // A primitive boolean, so a new row starts false and a null column cannot be loaded.
    @Column(name = "CPRS_HEADER_SYNC_NEEDED")
    public boolean isCprsHeaderSyncNeeded() {
        return cprsHeaderSyncNeeded;
    }

    public void setCprsHeaderSyncNeeded(boolean cprsHeaderSyncNeeded) {
        this.cprsHeaderSyncNeeded = cprsHeaderSyncNeeded;
    }
}
