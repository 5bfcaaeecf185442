/*
 * JPA entity for an EHR staff member, identified only by its EDIPI. The entity name EhrStaff gives
 * it a query name apart from the default simple class name.
 */
package gov.va.med.ehr.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "EhrStaff")
@Table(name = "STAFF", schema = "EHR")
public class Staff implements Serializable {

    private static final long serialVersionUID = 1L;

    private String edipi;

    @Id
    @Column(name = "EDIPI", length = 20)
    public String getEdipi() {
        return edipi;
    }

    public void setEdipi(String edipi) {
        this.edipi = edipi;
    }
}
