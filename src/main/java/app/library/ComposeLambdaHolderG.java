package app.library;

import app.di.DefinitionFactory;

/**
 * One shared value, built once at class load from DefinitionFactory selector 22. The getter always
 * returns it.
 */
public final class ComposeLambdaHolderG {
    public static final ComposeLambdaHolderG INSTANCE = new ComposeLambdaHolderG(0);

    public static final D0.t_2 lambda$_1139464522;

    static {
        DefinitionFactory lambdaA = new DefinitionFactory(22);
        lambda$_1139464522 = new D0.t_2(-1139464522, false, lambdaA);
    }

    public ComposeLambdaHolderG() {}

    public final dj.o_2 getLambda$_1139464522$app_cheriePlaystoreRelease() {
        return lambda$_1139464522;
    }

    public ComposeLambdaHolderG(int i) {}
}
