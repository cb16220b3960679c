/*
 * Builds the content of each alarm-graph destination. The navigation host invokes it with an
 * animation scope, a back stack entry, a composer and changed flags, and lambdaIndex picks which
 * screen lambda to compose. Every branch first throws if the scope or entry is null, then composes
 * its screen inside CompositionLocalProvider so LocalViewModelStoreOwner resolves to the captured
 * owner. Most branches build a RouteScreenLambda from the navigator and padding alone; branches 4,
 * 5, 8, 10, 13 and 14 build a RouteArgsLambda that also gets the entry and scope. Branch 7 reads a
 * wall request from the entry's arguments and shows an error screen when it can't be used.
 */
package app.alarm;

import kotlin.Unit;

import androidx.compose.foundation.layout.PaddingValues;

import android.os.BaseBundle;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Intrinsics;

import fr.zenrevan.nrjnetwork.model.WallRequest;

import app.buttons.ComposeContentLambda;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.navigation.NavBackStackEntry;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class AlarmNavGraphLambda implements Function4 {
    /**
     * Selects the destination in invoke. The index handed to the inner RouteScreenLambda or
     * RouteArgsLambda is a separate numbering from this one (case 1 builds RouteScreenLambda
     * variant 2), so the two must be kept apart when adding or moving routes.
     */
    public final int lambdaIndex;
    public final ViewModelStoreOwner viewModelStoreOwner;
    public final Navigator navigator;
    /**
     * Padding handed to every screen lambda built here; all branches share this one value.
     */
    public final PaddingValues sharedState;

    public AlarmNavGraphLambda(ViewModelStoreOwner viewModelStoreOwner, Navigator navigator, PaddingValues sharedState, int lambdaIndex) {
        this.lambdaIndex = lambdaIndex;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.navigator = navigator;
        this.sharedState = sharedState;
    }

    @Override
    public final Object invoke(Object scopeObject, Object entryObject, Object composerObject, Object changedObject) {
        AnimatedContentScope scope = (AnimatedContentScope) scopeObject;
        NavBackStackEntry navBackStackEntry = (NavBackStackEntry) entryObject;
        Composer composer = (Composer) composerObject;
        switch (this.lambdaIndex) {
            // Case 0 composes RouteScreenLambda variant 0 with the navigator and padding.
            case 0:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                // A provided value is created on each call; content inside the provider sees this
                // owner for its view model lookups.
                ProvidedValue provides = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                // The new RouteScreenLambda is wrapped as composable content remembered in the
                // composition under this case's own key.
                Function2 rememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(182475408, true, new RouteScreenLambda(this.navigator, this.sharedState, 0), composer, 54);
                int stable = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides, rememberComposableLambda, composer, stable | 48);
                return Unit.INSTANCE;
            // Case 1 maps to RouteScreenLambda variant 2, not variant 1.
            case 1:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides2 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda2 = ComposableLambdaKt.rememberComposableLambda(-54142417, true, new RouteScreenLambda(this.navigator, this.sharedState, 2), composer, 54);
                int stable2 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides2, rememberComposableLambda2, composer, stable2 | 48);
                return Unit.INSTANCE;
            // Case 2 maps to RouteScreenLambda variant 8.
            case 2:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides3 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda3 = ComposableLambdaKt.rememberComposableLambda(-290760242, true, new RouteScreenLambda(this.navigator, this.sharedState, 8), composer, 54);
                int stable3 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides3, rememberComposableLambda3, composer, stable3 | 48);
                return Unit.INSTANCE;
            // Case 3 maps to RouteScreenLambda variant 3.
            case 3:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides4 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda4 = ComposableLambdaKt.rememberComposableLambda(-279251642, true, new RouteScreenLambda(this.navigator, this.sharedState, 3), composer, 54);
                int stable4 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides4, rememberComposableLambda4, composer, stable4 | 48);
                return Unit.INSTANCE;
            // Case 4 uses RouteArgsLambda variant 0 and hands it the back stack entry and the
            // animation scope, so that screen can read route arguments from the entry.
            case 4:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "backStackEntry");
                ProvidedValue provides5 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda5 = ComposableLambdaKt.rememberComposableLambda(-527378067, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 0), composer, 54);
                int stable5 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides5, rememberComposableLambda5, composer, stable5 | 48);
                return Unit.INSTANCE;
            // Case 5 maps to RouteArgsLambda variant 4; like case 4 it also receives the entry and
            // scope.
            case 5:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides6 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda6 = ComposableLambdaKt.rememberComposableLambda(-763995892, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 4), composer, 54);
                int stable6 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides6, rememberComposableLambda6, composer, stable6 | 48);
                return Unit.INSTANCE;
            // Case 6 maps to RouteScreenLambda variant 11.
            case 6:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides7 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda7 = ComposableLambdaKt.rememberComposableLambda(-515869467, true, new RouteScreenLambda(this.navigator, this.sharedState, 11), composer, 54);
                int stable7 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides7, rememberComposableLambda7, composer, stable7 | 48);
                return Unit.INSTANCE;
            // Case 7 shows a dynamic wall built from the entry's wall_request string argument.
            case 7:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                // getArguments can return null; the check below turns that into a null string
                // passed to parseWallRequest instead of a crash at this point.
                BaseBundle arguments = navBackStackEntry.getArguments();
                WallRequest wallRequest = WallRequestCodec.INSTANCE.parseWallRequest(arguments != null ? arguments.getString("wall_request") : null);
                Unit shown;
                // A null parse result composes an empty replace group and leaves shown null, which
                // selects the error branch below.
                if (wallRequest == null) {
                    composer.startReplaceGroup(605941366);
                    composer.endReplaceGroup();
                    shown = null;
                } else {
                    // The two branches open replace groups under different keys, so the composer
                    // keeps their contents apart when the parse result switches between null and
                    // non-null.
                    composer.startReplaceGroup(605941367);
                    ProvidedValue provides8 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                    // ComposeContentLambda receives the parsed request, the value 4, the navigator
                    // and the padding, and runs under the same view model owner as the other
                    // destinations.
                    Function2 rememberComposableLambda8 = ComposableLambdaKt.rememberComposableLambda(-1849725291, true, new ComposeContentLambda(wallRequest, 4, this.navigator, this.sharedState), composer, 54);
                    int stable8 = ProvidedValue.$stable;
                    CompositionLocalKt.CompositionLocalProvider(provides8, rememberComposableLambda8, composer, stable8 | 48);
                    composer.endReplaceGroup();
                    shown = Unit.INSTANCE;
                }
                // Unparseable wall request argument: show an error screen instead
                if (shown == null) {
                    composer.startReplaceGroup(606170209);
                    // The argument is read again only to build the message. Java string
                    // concatenation turns a missing argument into the text null, so an entry
                    // without wall_request shows a message ending in null.
                    BaseBundle bundleArguments = navBackStackEntry.getArguments();
                    String wallRequestArgument = bundleArguments != null ? bundleArguments.getString("wall_request") : null;
                    MainScreensKt.EmptyScreen("Impossible de parser les arguements du mur dynamique " + wallRequestArgument, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    // An empty group keeps this step's group structure in place when the wall was
                    // shown.
                    composer.startReplaceGroup(-673195586);
                    composer.endReplaceGroup();
                }
                return Unit.INSTANCE;
            // Case 8 maps to RouteArgsLambda variant 3 and passes the entry and scope.
            case 8:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "backStackEntry");
                ProvidedValue provides9 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda9 = ComposableLambdaKt.rememberComposableLambda(-1237231542, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 3), composer, 54);
                int stable9 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides9, rememberComposableLambda9, composer, stable9 | 48);
                return Unit.INSTANCE;
            // Case 9 maps to RouteScreenLambda variant 1.
            case 9:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides10 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda10 = ComposableLambdaKt.rememberComposableLambda(-752487292, true, new RouteScreenLambda(this.navigator, this.sharedState, 1), composer, 54);
                int stable10 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides10, rememberComposableLambda10, composer, stable10 | 48);
                return Unit.INSTANCE;
            // Case 10 maps to RouteArgsLambda variant 1 and passes the entry and scope.
            case 10:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "backStackEntry");
                ProvidedValue provides11 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda11 = ComposableLambdaKt.rememberComposableLambda(-1473849367, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 1), composer, 54);
                int stable11 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides11, rememberComposableLambda11, composer, stable11 | 48);
                return Unit.INSTANCE;
            // Case 11 maps to RouteScreenLambda variant 6.
            case 11:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides12 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda12 = ComposableLambdaKt.rememberComposableLambda(1910493075, true, new RouteScreenLambda(this.navigator, this.sharedState, 6), composer, 54);
                int stable12 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides12, rememberComposableLambda12, composer, stable12 | 48);
                return Unit.INSTANCE;
            // Case 12 maps to RouteScreenLambda variant 4.
            case 12:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides13 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda13 = ComposableLambdaKt.rememberComposableLambda(-1444981923, true, new RouteScreenLambda(this.navigator, this.sharedState, 4), composer, 54);
                int stable13 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides13, rememberComposableLambda13, composer, stable13 | 48);
                return Unit.INSTANCE;
            // Case 13 maps to RouteArgsLambda variant 5 and passes the entry and scope.
            case 13:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides14 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda14 = ComposableLambdaKt.rememberComposableLambda(1673875250, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 5), composer, 54);
                int stable14 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides14, rememberComposableLambda14, composer, stable14 | 48);
                return Unit.INSTANCE;
            // Case 14 maps to RouteArgsLambda variant 2 and passes the entry and scope.
            case 14:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "backStackEntry");
                ProvidedValue provides15 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda15 = ComposableLambdaKt.rememberComposableLambda(-1225722942, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 2), composer, 54);
                int stable15 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides15, rememberComposableLambda15, composer, stable15 | 48);
                return Unit.INSTANCE;
            // Case 15 maps to RouteScreenLambda variant 12.
            case 15:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides16 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda16 = ComposableLambdaKt.rememberComposableLambda(-1698958592, true, new RouteScreenLambda(this.navigator, this.sharedState, 12), composer, 54);
                int stable16 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides16, rememberComposableLambda16, composer, stable16 | 48);
                return Unit.INSTANCE;
            // Case 16 maps to RouteScreenLambda variant 10.
            case 16:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides17 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda17 = ComposableLambdaKt.rememberComposableLambda(-1935576417, true, new RouteScreenLambda(this.navigator, this.sharedState, 10), composer, 54);
                int stable17 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides17, rememberComposableLambda17, composer, stable17 | 48);
                return Unit.INSTANCE;
            // Case 17 maps to RouteScreenLambda variant 9.
            case 17:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides18 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda18 = ComposableLambdaKt.rememberComposableLambda(2122773054, true, new RouteScreenLambda(this.navigator, this.sharedState, 9), composer, 54);
                int stable18 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides18, rememberComposableLambda18, composer, stable18 | 48);
                return Unit.INSTANCE;
            // Case 18 maps to RouteScreenLambda variant 7.
            case 18:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides19 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda19 = ComposableLambdaKt.rememberComposableLambda(655711058, true, new RouteScreenLambda(this.navigator, this.sharedState, 7), composer, 54);
                int stable19 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides19, rememberComposableLambda19, composer, stable19 | 48);
                return Unit.INSTANCE;
            // Every index outside 0 to 18, negatives included, lands here and composes
            // RouteScreenLambda variant 5, so an unknown index shows that screen rather than
            // failing.
            default:
                ((Integer) changedObject).intValue(); Intrinsics.checkNotNullParameter(scope, "$this$composable"); Intrinsics.checkNotNullParameter(navBackStackEntry, "it");
                ProvidedValue provides20 = LocalViewModelStoreOwner.INSTANCE.provides(this.viewModelStoreOwner);
                Function2 rememberComposableLambda20 = ComposableLambdaKt.rememberComposableLambda(419093233, true, new RouteScreenLambda(this.navigator, this.sharedState, 5), composer, 54);
                int stable20 = ProvidedValue.$stable;
                CompositionLocalKt.CompositionLocalProvider(provides20, rememberComposableLambda20, composer, stable20 | 48);
                return Unit.INSTANCE;
        }
    }
}
