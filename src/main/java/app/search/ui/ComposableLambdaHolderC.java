/*
 * Holds two static composable lambdas wrapping AboutScreenLambda(2) and AboutScreenLambda(3).
 * ActionButtonContent uses the first as content for its filled rounded button and the second for
 * its outlined button. Each getter returns the matching shared instance.
 */
package app.search.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function3;

public final class ComposableLambdaHolderC {
    public static final ComposableLambdaHolderC INSTANCE = new ComposableLambdaHolderC(0);

    public static final ComposableLambdaImpl lambda = new ComposableLambdaImpl(1646027899, false, new AboutScreenLambda(2));

    public static final ComposableLambdaImpl outlinedLambda = new ComposableLambdaImpl(-124502640, false, new AboutScreenLambda(3));

    public ComposableLambdaHolderC() {
    }

    public final Function3 getLambda$_124502640$app_cheriePlaystoreRelease() {
        return outlinedLambda;
    }

    public final Function3 getLambda$1646027899$app_cheriePlaystoreRelease() {
        return lambda;
    }

    public ComposableLambdaHolderC(int ignored) {
    }
}
