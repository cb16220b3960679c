package app.login;

public abstract class LoginNavigation {
    /**
     * One shared instance, created when LoginNavigation is first initialised.
     */
    public static final LoginFragmentDirectionsCompanion Companion = new LoginFragmentDirectionsCompanion();
}
