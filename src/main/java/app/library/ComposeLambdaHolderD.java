package app.library;

import app.search.ui.AboutScreenLambda;

/**
 * One shared value, built once at class load from AboutScreenLambda selector 23. The getter always
 * returns it.
 */
public final class ComposeLambdaHolderD {
    public static final ComposeLambdaHolderD INSTANCE = new ComposeLambdaHolderD(0);

    public static final D0.t_2 lambda$497136148;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(23);
        lambda$497136148 = new D0.t_2(497136148, false, lambdaA);
    }

    public ComposeLambdaHolderD() {}

    public final dj.p_2 getLambda$497136148$app_cheriePlaystoreRelease() {
        return lambda$497136148;
    }

    public ComposeLambdaHolderD(int i) {}
}
