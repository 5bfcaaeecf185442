/*
 * JPA queries over patient assignments, filtered by patient and station, for the existence count
 * and the full list.
 */
package gov.va.med.pcmm.persistence.dao.impl;

import gov.va.med.pcmm.model.patientAssignment.PatientAssignment;
import gov.va.med.pcmm.persistence.criteria.DateCriteria;
import gov.va.med.pcmm.persistence.criteria.LookupCriteria;
import gov.va.med.pcmm.persistence.dao.PatientAssignmentDAO;
import gov.va.med.pcmm.persistence.queryCustomization.QueryCustomization;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PatientAssignmentDAOImpl extends AbstractPCMMDAOImpl<PatientAssignment> implements PatientAssignmentDAO {

	public PatientAssignmentDAOImpl() {
		super(PatientAssignment.class);
	}

	@Override
	public boolean existAsignmentsForCriteria(DateCriteria dateCriteria, Long teamId, String sta3n, Long patientId,
			Long positionId, LookupCriteria careType, LookupCriteria teamRole, LookupCriteria status,
			Long excludedAssignmentId, Long excludedPositionAssignmentId, QueryCustomization customization) {
		// Only patientId, sta3n, careType and dateCriteria reach the query. careType and
		// dateCriteria are dereferenced here, so they must not be null. The end must be strictly
		// after the date: an assignment ending exactly at that instant is not counted, while one
		// with no end always is. The count is only compared with zero, so one match or many gives
		// the same true.
		return entityManager.createQuery("select count(pa) from PatientAssignment pa join pa.team t"
				+ " where pa.patient.id = :patientId and t.institution.sta3n = :sta3n and t.careType.code = :careType"
				+ " and (pa.endDate is null or pa.endDate > :activeOnOrAfter)", Long.class)
				.setParameter("patientId", patientId)
				.setParameter("sta3n", sta3n)
				.setParameter("careType", careType.getCode())
				.setParameter("activeOnOrAfter", dateCriteria.getActiveOnOrAfterDate())
				.getSingleResult() > 0;
	}

	@Override
	public List<PatientAssignment> findByPatientAndStation(Long patientId, String sta3n) {
		// Returns every assignment of the patient at the station whatever its dates, or an empty
		// list when there are none.
		return entityManager.createQuery("from PatientAssignment pa where pa.patient.id = :patientId"
				+ " and pa.team.institution.sta3n = :sta3n", PatientAssignment.class)
				.setParameter("patientId", patientId)
				.setParameter("sta3n", sta3n)
				.getResultList();
	}
}
