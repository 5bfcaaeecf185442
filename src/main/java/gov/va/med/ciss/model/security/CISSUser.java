/*
 * JPA entity for one row of CISS.CISS_USER: a numeric id and a user name. The mapping annotations
 * sit on the getters, so the provider reads and writes state through these property accessors
 * rather than the fields.
 */
package gov.va.med.ciss.model.security;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "CISS_USER", schema = "CISS")
public class CISSUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String userName;

    @Id
    @Column(name = "CISS_USER_ID")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The unique flag applies when the schema is generated from this mapping, so such a schema
     * holds at most one row per name.
     */
    @Column(name = "USER_NAME", length = 50, unique = true)
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
