/*
 * DAO for VistaPatient that adds a lookup by station and DFN and a bulk update that flags records
 * for CPRS header sync.
 */
package gov.va.med.pcmm.persistence.dao.patient.impl;

import gov.va.med.pcmm.model.patient.VistaPatient;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;
import gov.va.med.pcmm.persistence.dao.patient.VistaPatientDAO;

import java.time.ZonedDateTime;

import org.springframework.stereotype.Repository;

@Repository
public class VistaPatientDAOImpl extends AbstractPCMMDAOImpl<VistaPatient> implements VistaPatientDAO {

	public VistaPatientDAOImpl() {
		super(VistaPatient.class);
	}

	@Override
	public VistaPatient findByStationNumberAndDfn(String stationNumber, String dfn) {
		// Returns null rather than throwing when no record matches. When several match, the
		// database order picks one.
		return entityManager.createQuery("from VistaPatient where stationNumber = :stationNumber and dfn = :dfn",
				VistaPatient.class)
				.setParameter("stationNumber", stationNumber)
				.setParameter("dfn", dfn)
				.getResultList().stream().findFirst().orElse(null);
	}

	@Override
	public void flagForCPRSHeaderSync(Long teamId) {
		// A bulk JPQL update runs directly in the database and skips VistaPatient objects already
		// loaded, which keep their old flag. Assignments with no end, or an end after the current
		// time, count.
		entityManager.createQuery("update VistaPatient set cprsHeaderSyncNeeded = true where patient.id in"
				+ " (select pa.patient.id from PatientAssignment pa where pa.team.id = :teamId"
				+ " and (pa.endDate is null or pa.endDate > :now))")
				.setParameter("teamId", teamId)
				.setParameter("now", ZonedDateTime.now())
				.executeUpdate();
	}
}
