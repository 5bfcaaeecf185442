/*
 * Gives every mapped subclass a generated ID column and a RECORD_VERSION column. It also fixes the
 * order of the equality check: same object first, then the real classes, then the subclass hook.
 */
package gov.va.med.pcmm.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

import org.hibernate.annotations.TypeDef;
import org.hibernate.proxy.HibernateProxyHelper;
import org.hibernate.type.ZonedDateTimeType;

/**
 * Id and version of every PCMM entity; equality and hash go through requiredEquals and
 * requiredHashCode, which compare ids unless a subclass overrides them.
 */
@MappedSuperclass
@TypeDef(name = "persistentDateTime", typeClass = ZonedDateTimeType.class)
public abstract class AbstractPCMMPersistentWithVersion<T extends AbstractPCMMPersistentWithVersion<T>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer version;

    /**
     * IDENTITY lets the database assign the id on insert, so the id stays null until the entity is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * JPA raises this value on each update and rejects an update made from a stale version as an
     * optimistic lock failure.
     */
    @Version
    @Column(name = "RECORD_VERSION")
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    protected static Long nullSafeGetId(AbstractPCMMPersistentWithVersion<?> entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * An entity without an id equals no other instance, so two unsaved entities holding the same
     * data differ.
     */
    protected boolean requiredEquals(T o) {
        return getId() != null && getId().equals(o.getId());
    }

    /**
     * A null id hashes to 0, so the hash changes once the id is assigned.
     */
    protected int requiredHashCode() {
        return Objects.hashCode(getId());
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares the classes behind Hibernate proxies without loading them, so a lazy proxy can
        // equal its loaded entity. The unchecked cast below rests on this class match.
        if (o == null || HibernateProxyHelper.getClassWithoutInitializingProxy(o)
                != HibernateProxyHelper.getClassWithoutInitializingProxy(this)) {
            return false;
        }
        return requiredEquals((T) o);
    }

    @Override
    public int hashCode() {
        return requiredHashCode();
    }
}
