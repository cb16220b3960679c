package app.library;

import app.search.ui.AboutScreenLambda;

/**
 * One shared value, built once at class load from AboutScreenLambda selector 22. The getter always
 * returns it.
 */
public final class ComposeLambdaHolderC {
    public static final ComposeLambdaHolderC INSTANCE = new ComposeLambdaHolderC(0);

    public static final D0.t_2 lambda$_1028103035;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(22);
        lambda$_1028103035 = new D0.t_2(-1028103035, false, lambdaA);
    }

    public ComposeLambdaHolderC() {}

    public final dj.p_2 getLambda$_1028103035$app_cheriePlaystoreRelease() {
        return lambda$_1028103035;
    }

    public ComposeLambdaHolderC(int i) {}
}
