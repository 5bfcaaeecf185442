/*
 * Base for EHR DAOs. It holds the injected EntityManager privately, so subclasses create untyped
 * queries only through query().
 */
package gov.va.med.ehr.persistence.impl;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public abstract class AbstractEhrDAOImpl {

    @PersistenceContext
    private EntityManager entityManager;

    protected Query query(String hql) {
        return entityManager.createQuery(hql);
    }
}
