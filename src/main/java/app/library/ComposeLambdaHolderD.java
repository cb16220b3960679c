/*
 * Keeps one Compose lambda as a static singleton: an AboutScreenLambda body wrapped in
 * ComposableLambdaImpl when the class initializes. The getter returns that shared instance as
 * Function3.
 */
package app.library;

import app.search.ui.AboutScreenLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;

public final class ComposeLambdaHolderD {
    public static final ComposeLambdaHolderD INSTANCE = new ComposeLambdaHolderD(0);

    public static final ComposableLambdaImpl lambda$497136148;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(23);
        // The key passed here matches the number in the field name.
        lambda$497136148 = new ComposableLambdaImpl(497136148, false, lambdaA);
    }

    public ComposeLambdaHolderD() {}

    public final Function3 getLambda$497136148$app_cheriePlaystoreRelease() {
        return lambda$497136148;
    }

    public ComposeLambdaHolderD(int ignored) {}
}
