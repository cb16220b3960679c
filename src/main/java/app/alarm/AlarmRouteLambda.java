/*
 * Renders the modify-alarm destination. When the navigation host invokes it for a back stack
 * entry, it provides the captured ViewModelStoreOwner to LocalViewModelStoreOwner and composes
 * ModifyAlarmScreenLambda inside that provider. The alarm id, navigator and padding are fixed at
 * construction, so the entry's own arguments are not read here; the entry is only null-checked.
 */
package app.alarm;

import kotlin.Unit;

import androidx.compose.foundation.layout.PaddingValues;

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

public final class AlarmRouteLambda implements Function4 {
    public final ViewModelStoreOwner viewModelStoreOwner;
    /**
     * Handed unchanged to ModifyAlarmScreen; it comes from the constructor, not from the route
     * arguments.
     */
    public final long alarmId;
    public final AppNavigator navigator;
    public final PaddingValues sharedState;

    public AlarmRouteLambda(long alarmId, PaddingValues sharedState, ViewModelStoreOwner viewModelStoreOwner, AppNavigator navigator) {
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.alarmId = alarmId;
        this.navigator = navigator;
        this.sharedState = sharedState;
    }

    @Override
    public final Object invoke(Object scopeObject, Object entryObject, Object composerObject, Object changedObject) {
        AnimatedContentScope scope = (AnimatedContentScope) scopeObject;
        NavBackStackEntry navBackStackEntry = (NavBackStackEntry) entryObject;
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "backStackEntry");
        ProvidedValue provides = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
        // Builds a new ModifyAlarmScreenLambda from the three captured values on each call and
        // wraps it as content remembered in the composition under a fixed key.
        Function2 rememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(-302320989, true, new ModifyAlarmScreenLambda(this.alarmId, this.navigator, this.sharedState), composer, 54);
        int stable = ProvidedValue.$stable;
        CompositionLocalKt.CompositionLocalProvider(provides, rememberComposableLambda, composer, stable | 48);
        return Unit.INSTANCE;
    }
}
