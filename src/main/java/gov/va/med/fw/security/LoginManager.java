package gov.va.med.fw.security;

import gov.va.med.pcmm.util.SecurityUtil;

import org.springframework.stereotype.Component;

@Component
public class LoginManager {

	/** Makes the named user, without credentials, the current user of this thread. */
	public void loginAnonymous(String userName) {
		// The lambda supplies getName; two principals for the same name are not equal.
		UserPrincipal<String> principal = () -> userName;
		SecurityUtil.setCurrentUser(principal);
	}
}
