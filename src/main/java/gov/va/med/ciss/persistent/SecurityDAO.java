package gov.va.med.ciss.persistent;

import gov.va.med.ciss.model.security.CISSUser;

/**
 * Callers must null-check the result; finding no user is not an error.
 */
public interface SecurityDAO {

	/** The stored user with that name, or null. */
	CISSUser getUserByName(String userName);
}
