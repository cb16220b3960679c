/*
 * Keeps one Compose lambda as a static singleton: an AboutScreenLambda body wrapped in
 * ComposableLambdaImpl when the class initializes. The getter returns that shared instance as
 * Function3.
 */
package app.library;

import app.search.ui.AboutScreenLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;

public final class ComposeLambdaHolderF {
    public static final ComposeLambdaHolderF INSTANCE = new ComposeLambdaHolderF(0);

    public static final ComposableLambdaImpl lambda$382206286;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(26);
        // The key passed here matches the number in the field name.
        lambda$382206286 = new ComposableLambdaImpl(382206286, false, lambdaA);
    }

    public ComposeLambdaHolderF() {}

    public final Function3 getLambda$382206286$app_cheriePlaystoreRelease() {
        return lambda$382206286;
    }

    public ComposeLambdaHolderF(int ignored) {}
}
