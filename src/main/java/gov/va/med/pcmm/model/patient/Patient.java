/*
 * JPA entity for a PCMM patient in PCMM.PATIENT, holding only a display name besides the inherited
 * id mapped to PATIENT_ID. It keeps the default entity name Patient, and the EHR entity with the
 * same class name is named EhrPatient, so the two do not clash.
 */
package gov.va.med.pcmm.model.patient;

import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PATIENT", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "PATIENT_ID")))
public class Patient extends AbstractPCMMPersistentWithVersion<Patient> {

    private static final long serialVersionUID = 1L;

    private String displayName;

    @Column(name = "DISPLAY_NAME", length = 100)
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
