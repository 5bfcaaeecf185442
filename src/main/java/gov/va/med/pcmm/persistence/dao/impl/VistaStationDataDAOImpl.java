/*
 * Adds a station-number lookup to the generic DAO for VistaStationData.
 */
package gov.va.med.pcmm.persistence.dao.impl;

import gov.va.med.pcmm.model.VistaStationData;
import gov.va.med.pcmm.persistence.dao.VistaStationDataDAO;

import org.springframework.stereotype.Repository;

@Repository
public class VistaStationDataDAOImpl extends AbstractPCMMDAOImpl<VistaStationData> implements VistaStationDataDAO {

	public VistaStationDataDAOImpl() {
		super(VistaStationData.class);
	}

	@Override
	public VistaStationData findByStationNumber(String stationNumber) {
		// There is no order by, so when several rows share the number the database decides which
		// comes first. No match gives null, not an exception.
		return entityManager.createQuery("from VistaStationData where stationNumber = :stationNumber", VistaStationData.class)
				.setParameter("stationNumber", stationNumber)
				.getResultList().stream().findFirst().orElse(null);
	}
}
