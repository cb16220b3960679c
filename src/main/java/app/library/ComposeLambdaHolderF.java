package app.library;

import app.search.ui.AboutScreenLambda;

/**
 * One shared value, built once at class load from AboutScreenLambda selector 26. The getter always
 * returns it.
 */
public final class ComposeLambdaHolderF {
    public static final ComposeLambdaHolderF INSTANCE = new ComposeLambdaHolderF(0);

    public static final D0.t_2 lambda$382206286;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(26);
        lambda$382206286 = new D0.t_2(382206286, false, lambdaA);
    }

    public ComposeLambdaHolderF() {}

    public final dj.p_2 getLambda$382206286$app_cheriePlaystoreRelease() {
        return lambda$382206286;
    }

    public ComposeLambdaHolderF(int i) {}
}
