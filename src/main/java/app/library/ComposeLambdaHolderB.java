/*
 * Keeps two Compose lambdas as static singletons built once in the static initializer, each a
 * DefinitionFactory body wrapped in ComposableLambdaImpl. The getters hand out the same instances
 * as Function2 on every call.
 */
package app.library;

import app.di.DefinitionFactory;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaHolderB {
    /**
     * The int constructor does nothing, so INSTANCE and a no-argument instance behave alike.
     */
    public static final ComposeLambdaHolderB INSTANCE = new ComposeLambdaHolderB(0);

    public static final ComposableLambdaImpl lambda$_1419454268;

    public static final ComposableLambdaImpl lambda$_969380980;

    static {
        DefinitionFactory lambdaA = new DefinitionFactory(20);
        // The first argument is the key that ComposableLambdaImpl records for this lambda, and it
        // matches the number in the field name.
        lambda$_1419454268 = new ComposableLambdaImpl(-1419454268, false, lambdaA);
        DefinitionFactory lambdaB = new DefinitionFactory(21);
        lambda$_969380980 = new ComposableLambdaImpl(-969380980, false, lambdaB);
    }

    public ComposeLambdaHolderB() {}

    public final Function2 getLambda$_1419454268$app_cheriePlaystoreRelease() {
        return lambda$_1419454268;
    }

    public final Function2 getLambda$_969380980$app_cheriePlaystoreRelease() {
        return lambda$_969380980;
    }

    public ComposeLambdaHolderB(int ignored) {}
}
