/*
 * Keeps three Compose lambdas as static singletons, each an AboutScreenLambda body wrapped in
 * ComposableLambdaImpl during class initialization. Each getter returns its own shared instance as
 * Function3, so repeated calls yield the same object.
 */
package app.library;

import app.search.ui.AboutScreenLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;

public final class ComposeLambdaHolderH {
    public static final ComposeLambdaHolderH INSTANCE = new ComposeLambdaHolderH(0);

    public static final ComposableLambdaImpl lambda$_208240547;

    public static final ComposableLambdaImpl lambda$35296316;

    public static final ComposableLambdaImpl lambda$278833179;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(27);
        // Each key matches the number in its field name. Each lambda gets a separate
        // AboutScreenLambda, built with a different constructor argument.
        lambda$_208240547 = new ComposableLambdaImpl(-208240547, false, lambdaA);
        AboutScreenLambda lambdaB = new AboutScreenLambda(28);
        lambda$35296316 = new ComposableLambdaImpl(35296316, false, lambdaB);
        AboutScreenLambda lambdaC = new AboutScreenLambda(29);
        lambda$278833179 = new ComposableLambdaImpl(278833179, false, lambdaC);
    }

    public ComposeLambdaHolderH() {}

    public final Function3 getLambda$_208240547$app_cheriePlaystoreRelease() {
        return lambda$_208240547;
    }

    public final Function3 getLambda$35296316$app_cheriePlaystoreRelease() {
        return lambda$35296316;
    }

    public final Function3 getLambda$278833179$app_cheriePlaystoreRelease() {
        return lambda$278833179;
    }

    public ComposeLambdaHolderH(int ignored) {}
}
