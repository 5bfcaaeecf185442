/*
 * Shared JPA base of the entity DAOs. Each subclass passes its entity class, which find uses, and
 * the injected EntityManager does all the work.
 */
package gov.va.med.pcmm.persistence.dao.impl;

import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public abstract class AbstractPCMMDAOImpl<T extends AbstractPCMMPersistentWithVersion<T>> implements PCMMDAO<T> {

	@PersistenceContext
	protected EntityManager entityManager;

	private final Class<T> entityClass;

	protected AbstractPCMMDAOImpl(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	@Override
	public T findByPrimaryKey(Long id) {
		return entityManager.find(entityClass, id);
	}

	@Override
	public T saveOrUpdate(T entity) {
		// No id means the entity was never stored. Persist manages the passed object itself, while
		// merge returns a managed copy that callers must use in its place.
		if (entity.getId() == null) {
			entityManager.persist(entity);
			return entity;
		}
		return entityManager.merge(entity);
	}
}
