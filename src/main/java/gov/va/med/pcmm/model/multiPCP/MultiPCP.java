/*
 * JPA entity in PCMM.MULTI_PCP that links a patient to a destination institution. Both links are
 * lazy many-to-one associations, so a loaded MultiPCP fetches the patient or institution only when
 * that link is first read inside a persistence context.
 */
package gov.va.med.pcmm.model.multiPCP;

import gov.va.med.pcmm.model.lookup.sds.Institution;
import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "MULTI_PCP", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "MULTI_PCP_ID")))
public class MultiPCP extends AbstractPCMMPersistentWithVersion<MultiPCP> {

    private static final long serialVersionUID = 1L;

    private Patient patient;
    private Institution destinationInstitution;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PATIENT_ID")
    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    // Points to the Institution row through DESTINATION_INSTITUTION_ID; Alert refers to a
    // multi-PCP record only by its numeric MULTI_PCP_ID, not through this entity.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "DESTINATION_INSTITUTION_ID")
    public Institution getDestinationInstitution() {
        return destinationInstitution;
    }

    public void setDestinationInstitution(Institution destinationInstitution) {
        this.destinationInstitution = destinationInstitution;
    }
}
