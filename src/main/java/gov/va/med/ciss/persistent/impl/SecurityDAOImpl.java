/*
 * Repository that finds a CISSUser by user name through the container-injected EntityManager and
 * returns null when no row matches.
 */
package gov.va.med.ciss.persistent.impl;

import gov.va.med.ciss.model.security.CISSUser;
import gov.va.med.ciss.persistent.SecurityDAO;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class SecurityDAOImpl implements SecurityDAO {

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public CISSUser getUserByName(String userName) {
		// getResultList with findFirst gives null on no match, where getSingleResult would throw;
		// if several rows matched, the first the query returns wins, as no order is set.
		return entityManager.createQuery("from CISSUser where userName = :userName", CISSUser.class)
				.setParameter("userName", userName)
				.getResultList().stream().findFirst().orElse(null);
	}
}
