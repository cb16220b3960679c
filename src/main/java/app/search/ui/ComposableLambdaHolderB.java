/*
 * Holds one static composable lambda wrapping AboutScreenLambda(1). The getter and every caller
 * share that single instance, and both constructors do nothing.
 */
package app.search.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function3;

public final class ComposableLambdaHolderB {
    public static final ComposableLambdaHolderB INSTANCE = new ComposableLambdaHolderB(0);

    public static final ComposableLambdaImpl lambda = new ComposableLambdaImpl(485016065, false, new AboutScreenLambda(1));

    public ComposableLambdaHolderB() {
    }

    public final Function3 getLambda$485016065$app_cheriePlaystoreRelease() {
        return lambda;
    }

    public ComposableLambdaHolderB(int ignored) {
    }
}
