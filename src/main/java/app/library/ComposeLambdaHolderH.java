package app.library;

import app.search.ui.AboutScreenLambda;

/**
 * Three shared values, built once at class load from AboutScreenLambda selectors 27, 28 and 29.
 * Each getter returns its own fixed instance.
 */
public final class ComposeLambdaHolderH {
    public static final ComposeLambdaHolderH INSTANCE = new ComposeLambdaHolderH(0);

    public static final D0.t_2 lambda$_208240547;

    public static final D0.t_2 lambda$35296316;

    public static final D0.t_2 lambda$278833179;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(27);
        lambda$_208240547 = new D0.t_2(-208240547, false, lambdaA);
        AboutScreenLambda lambdaB = new AboutScreenLambda(28);
        lambda$35296316 = new D0.t_2(35296316, false, lambdaB);
        AboutScreenLambda lambdaC = new AboutScreenLambda(29);
        lambda$278833179 = new D0.t_2(278833179, false, lambdaC);
    }

    public ComposeLambdaHolderH() {}

    public final dj.p_2 getLambda$_208240547$app_cheriePlaystoreRelease() {
        return lambda$_208240547;
    }

    public final dj.p_2 getLambda$35296316$app_cheriePlaystoreRelease() {
        return lambda$35296316;
    }

    public final dj.p_2 getLambda$278833179$app_cheriePlaystoreRelease() {
        return lambda$278833179;
    }

    public ComposeLambdaHolderH(int i) {}
}
