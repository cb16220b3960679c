package app.library;

import app.search.ui.AboutScreenLambda;

/**
 * Two shared values, built once at class load from AboutScreenLambda selectors 24 and 25. Each
 * getter returns its own fixed instance.
 */
public final class ComposeLambdaHolderE {
    public static final ComposeLambdaHolderE INSTANCE = new ComposeLambdaHolderE(0);

    public static final D0.t_2 lambda$927803514;

    public static final D0.t_2 lambda$253736729;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(24);
        lambda$927803514 = new D0.t_2(927803514, false, lambdaA);
        AboutScreenLambda lambdaB = new AboutScreenLambda(25);
        lambda$253736729 = new D0.t_2(253736729, false, lambdaB);
    }

    public ComposeLambdaHolderE() {}

    public final dj.p_2 getLambda$927803514$app_cheriePlaystoreRelease() {
        return lambda$927803514;
    }

    public final dj.p_2 getLambda$253736729$app_cheriePlaystoreRelease() {
        return lambda$253736729;
    }

    public ComposeLambdaHolderE(int i) {}
}
