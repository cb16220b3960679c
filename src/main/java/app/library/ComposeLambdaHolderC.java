/*
 * Keeps one Compose lambda as a static singleton: an AboutScreenLambda body wrapped in
 * ComposableLambdaImpl when the class initializes. The getter returns that shared instance as
 * Function3.
 */
package app.library;

import app.search.ui.AboutScreenLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;

public final class ComposeLambdaHolderC {
    public static final ComposeLambdaHolderC INSTANCE = new ComposeLambdaHolderC(0);

    public static final ComposableLambdaImpl lambda$_1028103035;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(22);
        // The key passed here matches the number in the field name.
        lambda$_1028103035 = new ComposableLambdaImpl(-1028103035, false, lambdaA);
    }

    public ComposeLambdaHolderC() {}

    public final Function3 getLambda$_1028103035$app_cheriePlaystoreRelease() {
        return lambda$_1028103035;
    }

    public ComposeLambdaHolderC(int ignored) {}
}
