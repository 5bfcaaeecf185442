package gov.va.med.fw.security;

import java.security.Principal;

/** The signed-in user of a thread; T is the kind of user it stands for. */
public interface UserPrincipal<T> extends Principal {
}
