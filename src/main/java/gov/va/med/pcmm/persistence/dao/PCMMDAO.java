package gov.va.med.pcmm.persistence.dao;

import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;

public interface PCMMDAO<T extends AbstractPCMMPersistentWithVersion<T>> {

	/**
	 * Returns null when no row has the id.
	 */
	T findByPrimaryKey(Long id);

	/** Inserts an entity without an id, else merges it; returns the managed entity. */
	T saveOrUpdate(T entity);
}
