/*
 * JPA entity for a PCMM team in PCMM.TEAM, with its institution and care type as lazy associations
 * and columns for a pending validation. flagForValidationAndVistaUpdate sets the validation flag,
 * records whether a VistA update should follow and stores an auth token in one call. All three
 * values are persisted with the team row.
 */
package gov.va.med.pcmm.model.team;

import gov.va.med.pcmm.model.lookup.CareType;
import gov.va.med.pcmm.model.lookup.sds.Institution;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "TEAM", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "TEAM_ID")))
public class Team extends AbstractPCMMPersistentWithVersion<Team> {

    private static final long serialVersionUID = 1L;

    private Institution institution;
    private CareType careType;
    // Primitive flags, so a new team starts with both false and null columns cannot be loaded.
    private boolean validationNeeded;
    private boolean updateVistaAfterValidation;
    // Any Serializable; with @Lob the provider stores it as serialized bytes, so its class must
    // still deserialize when the team is read back.
    private Serializable vistaAuthToken;

    // The token is kept so that the VistA update after validation runs with the caller's credentials.
    public void flagForValidationAndVistaUpdate(boolean updateVista, Serializable vistaAuthToken) {
        // The token is replaced even when updateVista is false, so passing null clears any earlier
        // token.
        setValidationNeeded(true);
        setUpdateVistaAfterValidation(updateVista);
        setVistaAuthToken(vistaAuthToken);
    }

    // Lazy, so the institution loads only when read inside a persistence context.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "INSTITUTION_ID")
    public Institution getInstitution() {
        return institution;
    }

    public void setInstitution(Institution institution) {
        this.institution = institution;
    }

    // Joins on PCM_STD_TEAM_CARE_TYPE_ID, the key column CareType maps its id to.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PCM_STD_TEAM_CARE_TYPE_ID")
    public CareType getCareType() {
        return careType;
    }

    public void setCareType(CareType careType) {
        this.careType = careType;
    }

    @Column(name = "VALIDATION_NEEDED")
    public boolean isValidationNeeded() {
        return validationNeeded;
    }

    public void setValidationNeeded(boolean validationNeeded) {
        this.validationNeeded = validationNeeded;
    }

    @Column(name = "UPDATE_VISTA_AFTER_VALIDATION")
    public boolean isUpdateVistaAfterValidation() {
        return updateVistaAfterValidation;
    }

    public void setUpdateVistaAfterValidation(boolean updateVistaAfterValidation) {
        this.updateVistaAfterValidation = updateVistaAfterValidation;
    }

    @Lob
    @Column(name = "VISTA_AUTH_TOKEN")
    public Serializable getVistaAuthToken() {
        return vistaAuthToken;
    }

    public void setVistaAuthToken(Serializable vistaAuthToken) {
        this.vistaAuthToken = vistaAuthToken;
    }
}
