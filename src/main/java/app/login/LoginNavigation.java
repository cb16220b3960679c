/*
 * Exposes the login fragment's directions companion as a static field for Java callers.
 */
package app.login;

import fr.synonia.auth.ui.login.LoginFragmentDirections;

public abstract class LoginNavigation {
    public static final LoginFragmentDirections.Companion Companion = LoginFragmentDirections.Companion;
}
