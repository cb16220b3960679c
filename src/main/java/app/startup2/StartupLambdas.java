/*
 * Holds two Compose lambdas built once in the static initializer and handed out through getters.
 * Each getter returns the ComposableLambdaImpl whose constructor received the number in the
 * getter's name, with a minus sign written as an underscore.
 */
package app.startup2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function2;

public final class StartupLambdas {
    public static final StartupLambdas INSTANCE = new StartupLambdas(0);

    public static final ComposableLambdaImpl lambdaPrimary;

    public static final ComposableLambdaImpl lambdaSecondary;

    static {
        // Separate Si.i_2 instances, built with 4 and 5, become the two lambda bodies.
        Si.i_2 primaryBody = new Si.i_2(4);
        lambdaPrimary = new ComposableLambdaImpl(2036792006, false, primaryBody);
        Si.i_2 secondaryBody = new Si.i_2(5);
        lambdaSecondary = new ComposableLambdaImpl(-1050976755, false, secondaryBody);
    }

    public StartupLambdas() {
    }

    public final Function2 getLambda$_1050976755$app_cheriePlaystoreRelease() {
        return lambdaSecondary;
    }

    public final Function2 getLambda$2036792006$app_cheriePlaystoreRelease() {
        return lambdaPrimary;
    }

    public StartupLambdas(int i) {
    }
}
