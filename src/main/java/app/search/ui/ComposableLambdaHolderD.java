/*
 * Holds one static composable lambda wrapping AboutScreenLambda(4), returned by its getter. The
 * holder object and the lambda are both created once, when the class loads.
 */
package app.search.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function3;

public final class ComposableLambdaHolderD {
    public static final ComposableLambdaHolderD INSTANCE = new ComposableLambdaHolderD(0);

    public static final ComposableLambdaImpl lambda = new ComposableLambdaImpl(548834677, false, new AboutScreenLambda(4));

    public ComposableLambdaHolderD() {
    }

    public final Function3 getLambda$548834677$app_cheriePlaystoreRelease() {
        return lambda;
    }

    public ComposableLambdaHolderD(int ignored) {
    }
}
