package gov.va.med.pcmm.persistence.dao;

import gov.va.med.pcmm.model.patientAssignment.PatientAssignment;
import gov.va.med.pcmm.persistence.criteria.DateCriteria;
import gov.va.med.pcmm.persistence.criteria.LookupCriteria;
import gov.va.med.pcmm.persistence.queryCustomization.QueryCustomization;

import java.util.List;

public interface PatientAssignmentDAO extends PCMMDAO<PatientAssignment> {

	/**
	 * True when the patient has an assignment matching the dates on a team of the care type at the
	 * station. No caller passes a team, position, team role, status or excluded ids, and they are not
	 * applied; a count returns no entities, so the customization's fetches don't apply either.
	 */
	boolean existAsignmentsForCriteria(DateCriteria dateCriteria, Long teamId, String sta3n, Long patientId,
			Long positionId, LookupCriteria careType, LookupCriteria teamRole, LookupCriteria status,
			Long excludedAssignmentId, Long excludedPositionAssignmentId, QueryCustomization customization);

	/**
	 * All of the patient's assignments at the station, ended ones included; an empty list when
	 * there are none.
	 */
	List<PatientAssignment> findByPatientAndStation(Long patientId, String sta3n);
}
