/*
 * Holds five composable lambdas, each built once in a static field around an AboutScreenLambda
 * with a different mode from 5 to 9 and its own integer key. Each accessor's name carries its
 * lambda's key, and every call returns the same shared static object.
 */
package app.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function3;

import app.search.ui.AboutScreenLambda;

public final class ComposableLambdas {
    public static final ComposableLambdas INSTANCE = new ComposableLambdas(0);

    public static final ComposableLambdaImpl lambda1 = new ComposableLambdaImpl(-698329101, false, new AboutScreenLambda(5));

    public static final ComposableLambdaImpl lambda2 = new ComposableLambdaImpl(-783138572, false, new AboutScreenLambda(6));

    public static final ComposableLambdaImpl lambda3 = new ComposableLambdaImpl(-867948043, false, new AboutScreenLambda(7));

    public static final ComposableLambdaImpl lambda4 = new ComposableLambdaImpl(-952757514, false, new AboutScreenLambda(8));

    public static final ComposableLambdaImpl lambda5 = new ComposableLambdaImpl(754491786, false, new AboutScreenLambda(9));

    public ComposableLambdas() {
    }

    public final Function3 getLambda$_698329101$app_cheriePlaystoreRelease() {
        return lambda1;
    }

    public final Function3 getLambda$_783138572$app_cheriePlaystoreRelease() {
        return lambda2;
    }

    public final Function3 getLambda$_867948043$app_cheriePlaystoreRelease() {
        return lambda3;
    }

    public final Function3 getLambda$_952757514$app_cheriePlaystoreRelease() {
        return lambda4;
    }

    public final Function3 getLambda$754491786$app_cheriePlaystoreRelease() {
        return lambda5;
    }

    /**
     * The int parameter is ignored; INSTANCE is created through this constructor.
     */
    public ComposableLambdas(int ignored) {
    }
}
