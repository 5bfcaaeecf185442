/*
 * JPA entity for PCMM.VISTA_STATION_DATA that adds a station number to the state inherited from
 * AbstractPCMMPersistentWithVersion.
 */
package gov.va.med.pcmm.model;

import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "VISTA_STATION_DATA", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "VISTA_STATION_DATA_ID")))
public class VistaStationData extends AbstractPCMMPersistentWithVersion<VistaStationData> {

    private static final long serialVersionUID = 1L;

    private String stationNumber;

    @Column(name = "STATION_NUMBER", length = 10)
    public String getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(String stationNumber) {
        this.stationNumber = stationNumber;
    }
}
