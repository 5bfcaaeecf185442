/*
 * JPA entity for a row of SDS.STD_INSTITUTION, holding the station number (STA3N) and the display
 * name. Unlike the PCMM entities it declares no AttributeOverride, so its id uses the column the
 * base class declares.
 */
package gov.va.med.pcmm.model.lookup.sds;

import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "STD_INSTITUTION", schema = "SDS")
public class Institution extends AbstractPCMMPersistentWithVersion<Institution> {

    private static final long serialVersionUID = 1L;

    private String sta3n;
    private String displayName;

    @Column(name = "STA3N", length = 10)
    public String getSta3n() {
        return sta3n;
    }

    public void setSta3n(String sta3n) {
        this.sta3n = sta3n;
    }

    @Column(name = "NAME", length = 100)
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
