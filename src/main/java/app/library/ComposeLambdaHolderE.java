/*
 * Keeps two Compose lambdas as static singletons, each an AboutScreenLambda body wrapped in
 * ComposableLambdaImpl during class initialization. Each getter returns its own shared instance as
 * Function3.
 */
package app.library;

import app.search.ui.AboutScreenLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;

public final class ComposeLambdaHolderE {
    public static final ComposeLambdaHolderE INSTANCE = new ComposeLambdaHolderE(0);

    public static final ComposableLambdaImpl lambda$927803514;

    public static final ComposableLambdaImpl lambda$253736729;

    static {
        AboutScreenLambda lambdaA = new AboutScreenLambda(24);
        // Each key passed matches the number in its field name, and each field gets its own
        // AboutScreenLambda instance.
        lambda$927803514 = new ComposableLambdaImpl(927803514, false, lambdaA);
        AboutScreenLambda lambdaB = new AboutScreenLambda(25);
        lambda$253736729 = new ComposableLambdaImpl(253736729, false, lambdaB);
    }

    public ComposeLambdaHolderE() {}

    public final Function3 getLambda$927803514$app_cheriePlaystoreRelease() {
        return lambda$927803514;
    }

    public final Function3 getLambda$253736729$app_cheriePlaystoreRelease() {
        return lambda$253736729;
    }

    public ComposeLambdaHolderE(int ignored) {}
}
