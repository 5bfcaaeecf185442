package gov.va.med.pcmm.persistence.dao.patient;

import gov.va.med.pcmm.model.patient.VistaPatient;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface VistaPatientDAO extends PCMMDAO<VistaPatient> {

	/**
	 * Null when no record matches; the first row when several do.
	 */
	VistaPatient findByStationNumberAndDfn(String stationNumber, String dfn);

	/** Marks the VistA records of the patients assigned to the team now or later for a CPRS header sync. */
	void flagForCPRSHeaderSync(Long teamId);
}
