/*
 * Supplies the content for navigation host entries. It is invoked with the animated scope, the
 * back stack entry, the composer and the change flags. It checks the scope and entry, provides the
 * stored view model store owner through LocalViewModelStoreOwner, and composes a remembered
 * TabContentLambda inside that provider. The variant chosen at construction fixes which
 * TabContentLambda variant is built, and the navigator and padding are passed to it unchanged.
 */
package app.alarm;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavBackStackEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

// Destination content of the nav host: provides the view model store owner, then shows the tab content.
public final class NavHostLambda implements Function4 {
    /**
     * Selects the TabContentLambda variant that is built: 0 builds 5, 1 builds 2, 2 builds 4, 3
     * builds 0, 4 builds 1, and every other value falls to the default case, which builds 3.
     */
    public final int variant;

    /**
     * Padding handed on unchanged to every TabContentLambda this object builds.
     */
    public final PaddingValues screenArg;

    public final NavControllerNavigator navigator;

    /**
     * Provided as LocalViewModelStoreOwner around the content, so view models requested inside it
     * come from this store rather than from the back stack entry.
     */
    public final ViewModelStoreOwner owner;

    public NavHostLambda(ViewModelStoreOwner owner, NavControllerNavigator navigator, PaddingValues screenArg, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.navigator = navigator;
        this.screenArg = screenArg;
    }

    /**
     * Called by the host with the animated content scope, the back stack entry, the composer and
     * the change flags, in that order. The casts throw ClassCastException if a caller passes other
     * types.
     */
    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        int variant = this.variant;
        AnimatedContentScope composableScope = (AnimatedContentScope) scopeArg;
        NavBackStackEntry navBackStackEntry = (NavBackStackEntry) entryArg;
        Composer composer = (Composer) composerArg;
        Integer changed = (Integer) changedArg;
        // All cases run the same steps and differ only in the lambda key and the TabContentLambda
        // variant. Keep each key distinct so the remembered lambdas stay apart in the composition.
        switch (variant) {
            case 0:
                // Only the scope and entry are checked for null, and the entry is not read
                // afterwards. Unboxing the change flags throws if they are null, although their
                // value is not used.
                changed.intValue(); Intrinsics.checkNotNullParameter(composableScope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                LocalViewModelStoreOwner.INSTANCE.getClass();
                // The wrapper is remembered under its key and composed by the provider with the
                // owner in place. For example, with variant 0 the content is TabContentLambda
                // variant 5, reading this navigator and padding.
                CompositionLocalKt.CompositionLocalProvider(LocalViewModelStoreOwner.INSTANCE.provides(this.owner), (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(78937714, true, new TabContentLambda(this.navigator, this.screenArg, 5), composer, 54), composer, ProvidedValue.$stable | 48);
                return Unit.INSTANCE;
            case 1:
                changed.intValue(); Intrinsics.checkNotNullParameter(composableScope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                LocalViewModelStoreOwner.INSTANCE.getClass();
                CompositionLocalKt.CompositionLocalProvider(LocalViewModelStoreOwner.INSTANCE.provides(this.owner), (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(1615556315, true, new TabContentLambda(this.navigator, this.screenArg, 2), composer, 54), composer, ProvidedValue.$stable | 48);
                return Unit.INSTANCE;
            case 2:
                changed.intValue(); Intrinsics.checkNotNullParameter(composableScope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                LocalViewModelStoreOwner.INSTANCE.getClass();
                CompositionLocalKt.CompositionLocalProvider(LocalViewModelStoreOwner.INSTANCE.provides(this.owner), (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(864007162, true, new TabContentLambda(this.navigator, this.screenArg, 4), composer, 54), composer, ProvidedValue.$stable | 48);
                return Unit.INSTANCE;
            case 3:
                changed.intValue(); Intrinsics.checkNotNullParameter(composableScope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                LocalViewModelStoreOwner.INSTANCE.getClass();
                CompositionLocalKt.CompositionLocalProvider(LocalViewModelStoreOwner.INSTANCE.provides(this.owner), (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(112458009, true, new TabContentLambda(this.navigator, this.screenArg, 0), composer, 54), composer, ProvidedValue.$stable | 48);
                return Unit.INSTANCE;
            case 4:
                changed.intValue(); Intrinsics.checkNotNullParameter(composableScope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                LocalViewModelStoreOwner.INSTANCE.getClass();
                CompositionLocalKt.CompositionLocalProvider(LocalViewModelStoreOwner.INSTANCE.provides(this.owner), (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-639091144, true, new TabContentLambda(this.navigator, this.screenArg, 1), composer, 54), composer, ProvidedValue.$stable | 48);
                return Unit.INSTANCE;
            default:
                changed.intValue(); Intrinsics.checkNotNullParameter(composableScope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                LocalViewModelStoreOwner.INSTANCE.getClass();
                CompositionLocalKt.CompositionLocalProvider(LocalViewModelStoreOwner.INSTANCE.provides(this.owner), (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-1390640297, true, new TabContentLambda(this.navigator, this.screenArg, 3), composer, 54), composer, ProvidedValue.$stable | 48);
                return Unit.INSTANCE;
        }
    }
}
