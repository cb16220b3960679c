package app.library;

import app.di.DefinitionFactory;

/**
 * Holds two shared values built once at class load. Each getter returns that same instance, never
 * a new one.
 */
public final class ComposeLambdaHolderB {
    public static final ComposeLambdaHolderB INSTANCE = new ComposeLambdaHolderB(0);

    public static final D0.t_2 lambda$_1419454268;

    public static final D0.t_2 lambda$_969380980;

    static {
        // Each field pairs its own DefinitionFactory selector with the number in its name. Keep
        // the two matched when adding entries.
        DefinitionFactory lambdaA = new DefinitionFactory(20);
        lambda$_1419454268 = new D0.t_2(-1419454268, false, lambdaA);
        DefinitionFactory lambdaB = new DefinitionFactory(21);
        lambda$_969380980 = new D0.t_2(-969380980, false, lambdaB);
    }

    public ComposeLambdaHolderB() {}

    public final dj.o_2 getLambda$_1419454268$app_cheriePlaystoreRelease() {
        return lambda$_1419454268;
    }

    public final dj.o_2 getLambda$_969380980$app_cheriePlaystoreRelease() {
        return lambda$_969380980;
    }

    public ComposeLambdaHolderB(int i) {}
}
