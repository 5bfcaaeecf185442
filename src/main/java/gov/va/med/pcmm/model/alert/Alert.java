/*
 * JPA entity for a PCMM alert. It stores a template type by name, numeric ids of the institution,
 * team, patient and multi-PCP record the alert concerns, an auto-dismiss flag and message text.
 * The related records are held as raw id columns rather than entity associations, so JPA does not
 * resolve them, and loading an alert reads no other table.
 */
package gov.va.med.pcmm.model.alert;

import gov.va.med.pcmm.model.alert.template.AlertTemplate.AlertTemplateType;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

@Entity
@Table(name = "ALERT", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "ALERT_ID")))
public class Alert extends AbstractPCMMPersistentWithVersion<Alert> {

    private static final long serialVersionUID = 1L;

    private AlertTemplateType templateType;
    private Long institutionId;
    private Long teamId;
    private Long patientId;
    private Long multiPcpId;
    private boolean autoDismiss;
    private String message;

    // Stored as the constant's name, so renaming an AlertTemplateType constant leaves rows holding
    // the old name unreadable; the name must fit the 60-character column.
    @Enumerated(EnumType.STRING)
    @Column(name = "TEMPLATE_TYPE", length = 60)
    public AlertTemplateType getTemplateType() {
        return templateType;
    }

    public void setTemplateType(AlertTemplateType templateType) {
        this.templateType = templateType;
    }

    @Column(name = "INSTITUTION_ID")
    public Long getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(Long institutionId) {
        this.institutionId = institutionId;
    }

    @Column(name = "TEAM_ID")
    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    @Column(name = "PATIENT_ID")
    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    @Column(name = "MULTI_PCP_ID")
    public Long getMultiPcpId() {
        return multiPcpId;
    }

    public void setMultiPcpId(Long multiPcpId) {
        this.multiPcpId = multiPcpId;
    }

    // A primitive boolean, so a new alert starts false and a null column value cannot be loaded
    // into it.
    @Column(name = "AUTO_DISMISS")
    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    // Text over 4000 characters does not fit the column as declared.
    @Column(name = "MESSAGE", length = 4000)
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
