/*
 * Holds one static composable lambda wrapping AboutScreenLambda(0). ActionButtonContent uses it as
 * the content of its square button. The getter returns that same shared object.
 */
package app.search.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function3;

public final class ComposableLambdaHolderA {
    public static final ComposableLambdaHolderA INSTANCE = new ComposableLambdaHolderA(0);

    public static final ComposableLambdaImpl lambda = new ComposableLambdaImpl(1599291748, false, new AboutScreenLambda(0));

    public ComposableLambdaHolderA() {
    }

    public final Function3 getLambda$1599291748$app_cheriePlaystoreRelease() {
        return lambda;
    }

    public ComposableLambdaHolderA(int ignored) {
    }
}
