/*
 * Keeps the acting user per thread: setCurrentUser stores it, and getCurrentUser on that same
 * thread returns it, or null before any set.
 */
package gov.va.med.pcmm.util;

import gov.va.med.fw.security.UserPrincipal;

public final class SecurityUtil {

	private static final ThreadLocal<UserPrincipal<?>> CURRENT_USER = new ThreadLocal<>();

	private SecurityUtil() {
	}

	public static UserPrincipal<?> getCurrentUser() {
		return CURRENT_USER.get();
	}

	public static void setCurrentUser(UserPrincipal<?> user) {
		CURRENT_USER.set(user);
	}
}
