/*
 * Data access for VistaStationData, adding a lookup by station number.
 */
package gov.va.med.pcmm.persistence.dao;

import gov.va.med.pcmm.model.VistaStationData;

public interface VistaStationDataDAO extends PCMMDAO<VistaStationData> {

	VistaStationData findByStationNumber(String stationNumber);
}
