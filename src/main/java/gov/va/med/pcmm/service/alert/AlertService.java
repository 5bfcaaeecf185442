/*
 * Creates and stores one Alert in a transaction, copying the template type, ids, auto-dismiss flag
 * and message onto it.
 */
package gov.va.med.pcmm.service.alert;

import gov.va.med.pcmm.model.alert.Alert;
import gov.va.med.pcmm.model.alert.template.AlertTemplate.AlertTemplateType;
import gov.va.med.pcmm.persistence.dao.alert.AlertDAO;

import java.time.ZonedDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AlertService {

	@Autowired
	private AlertDAO alertDAO;

	/** Stores the alert; no caller passes a position, staff member, user or due date, and they are not kept. */
	@Transactional
	public Alert createAlerts(AlertTemplateType templateType, Long institutionId, Long teamId, Long positionId,
			Long patientId, Long multiPcpId, boolean autoDismiss, Long staffId, Long userId, String overrideMessage,
			ZonedDateTime dueDate) {
		Alert alert = new Alert();
		alert.setTemplateType(templateType);
		alert.setInstitutionId(institutionId);
		alert.setTeamId(teamId);
		alert.setPatientId(patientId);
		alert.setMultiPcpId(multiPcpId);
		alert.setAutoDismiss(autoDismiss);
		// overrideMessage becomes the alert's message as given, null included.
		alert.setMessage(overrideMessage);
		// With no id set here, saveOrUpdate takes the persist branch and returns this same alert,
		// which gets its id when the insert runs.
		return alertDAO.saveOrUpdate(alert);
	}
}
