/*
 * Keeps one Compose lambda as a static singleton: a DefinitionFactory body wrapped in
 * ComposableLambdaImpl when the class initializes. The getter returns that shared instance as
 * Function2.
 */
package app.library;

import app.di.DefinitionFactory;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaHolderG {
    public static final ComposeLambdaHolderG INSTANCE = new ComposeLambdaHolderG(0);

    public static final ComposableLambdaImpl lambda$_1139464522;

    static {
        DefinitionFactory lambdaA = new DefinitionFactory(22);
        // The key passed here matches the number in the field name.
        lambda$_1139464522 = new ComposableLambdaImpl(-1139464522, false, lambdaA);
    }

    public ComposeLambdaHolderG() {}

    public final Function2 getLambda$_1139464522$app_cheriePlaystoreRelease() {
        return lambda$_1139464522;
    }

    public ComposeLambdaHolderG(int ignored) {}
}
