/*
 * Supplies the body of a navigation destination. When invoked with the animation scope, back stack
 * entry, composer and changed flags, it sets LocalViewModelStoreOwner to the captured owner and
 * renders a TabRouteLambda inside that provider. lambdaIndex picks which TabRouteLambda variant is
 * built, so one class serves two destinations that differ only in that index. Both branches share
 * the navigator and view model owner captured at construction.
 */
package app.alarm;

import kotlin.Unit;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.navigation.NavBackStackEntry;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class AlarmNavGraphContentLambda implements Function4 {
    /**
     * Selects the branch in invoke: 0 builds TabRouteLambda variant 0, and any other value (1, 5
     * or -1) falls to the default branch and builds variant 1.
     */
    public final int lambdaIndex;
    public final ViewModelStoreOwner viewModelStoreOwner;
    public final Navigator navigator;

    public AlarmNavGraphContentLambda(ViewModelStoreOwner viewModelStoreOwner, Navigator navigator, int lambdaIndex) {
        this.lambdaIndex = lambdaIndex;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object scopeObject, Object entryObject, Object composerObject, Object changedObject) {
        int index = this.lambdaIndex;
        AnimatedContentScope scope = (AnimatedContentScope) scopeObject;
        NavBackStackEntry navBackStackEntry = (NavBackStackEntry) entryObject;
        Composer composer = (Composer) composerObject;
        Integer num = (Integer) changedObject;
        switch (index) {
            case 0:
                // Unboxes the changed flags without using them, then throws if the scope or back
                // stack entry is null, before anything is composed.
                num.intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                // Content composed inside the provider resolves viewModel lookups against this
                // captured owner instead of any owner provided further up.
                ProvidedValue provides = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                // Wraps a new TabRouteLambda for the shared navigator as composable content
                // remembered in the composition under this fixed key.
                Function2 rememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(1437257425, true, new TabRouteLambda(this.navigator, 0), composer, 54);
                int stable = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides, rememberComposableLambda, composer, stable | 48);
                return Unit.INSTANCE;
            default:
                // Same sequence as case 0; only the key and the TabRouteLambda variant differ.
                num.intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides2 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda2 = ComposableLambdaKt.rememberComposableLambda(-989105117, true, new TabRouteLambda(this.navigator, 1), composer, 54);
                int stable2 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides2, rememberComposableLambda2, composer, stable2 | 48);
                return Unit.INSTANCE;
        }
    }
}
