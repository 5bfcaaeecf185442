/*
 * JPA entity for a row of PCMM.PCM_STD_TEAM_CARE_TYPE, identified by a code. The nested
 * CareTypeValue enum names known codes through LookupType, so callers can refer to a care type
 * without a literal string.
 */
package gov.va.med.pcmm.model.lookup;

import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PCM_STD_TEAM_CARE_TYPE", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "PCM_STD_TEAM_CARE_TYPE_ID")))
public class CareType extends AbstractPCMMPersistentWithVersion<CareType> {

    private static final long serialVersionUID = 1L;

    private String code;

    @Column(name = "CODE", length = 20)
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // Each constant carries a row's code string; PRIMARY_CARE gives "PC" from getCode().
    public enum CareTypeValue implements LookupType {
        PRIMARY_CARE("PC");

        private final String code;

        CareTypeValue(String code) {
            this.code = code;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
