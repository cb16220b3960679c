package app.alarm;

import Ni.Q;

import Z.u1_2;

import android.os.BaseBundle;

import androidx.lifecycle.l1_2;

import com.google.android.gms.internal.ads.k90;

import fr.zenrevan.nrjnetwork.model.WallRequest;

import app.buttons.ComposeContentLambda;

import t0.J_2;
import t0.c1_2;

/**
 * Builds the content for one navigation destination, chosen by lambdaIndex. Indices 0–18 have
 * their own case, and any other value falls to the default case.
 */
public final class AlarmNavGraphLambda implements dj.q_2 {
    public final int lambdaIndex;
    public final l1_2 viewModelStoreOwner;
    public final Navigator navigator;
    public final u1_2 sharedState;

    public AlarmNavGraphLambda(l1_2 viewModelStoreOwner, Navigator navigator, u1_2 sharedState, int lambdaIndex) {
        this.lambdaIndex = lambdaIndex;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.navigator = navigator;
        this.sharedState = sharedState;
    }

    @Override
    public final Object invoke(Object scopeObject, Object entryObject, Object composerObject, Object changedObject) {
        N.n_2 scope = (N.n_2) scopeObject;
        k2.A_2 navBackStackEntry = (k2.A_2) entryObject;
        t0.u_2 composer = (t0.u_2) composerObject;
        // The outer index does not match the inner screen index. For example, case 1 builds
        // RouteScreenLambda 2 and case 6 builds 11. Check both sides when reordering destinations.
        switch (this.lambdaIndex) {
            case 0:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                // Every destination wraps its content in a provider of the value derived from
                // viewModelStoreOwner, so screens see this owner and not an outer one.
                c1_2 provides = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                // Each case uses its own key for the remembered lambda. Keep keys distinct when
                // adding destinations.
                dj.o_2 rememberComposableLambda = D0.u_2.rememberComposableLambda(182475408, true, new RouteScreenLambda(this.navigator, this.sharedState, 0), composer, 54);
                int stable = c1_2.$stable;
                J_2.CompositionLocalProvider(provides, rememberComposableLambda, composer, stable | 48);
                return Q.INSTANCE;
            case 1:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides2 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda2 = D0.u_2.rememberComposableLambda(-54142417, true, new RouteScreenLambda(this.navigator, this.sharedState, 2), composer, 54);
                int stable2 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides2, rememberComposableLambda2, composer, stable2 | 48);
                return Q.INSTANCE;
            case 2:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides3 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda3 = D0.u_2.rememberComposableLambda(-290760242, true, new RouteScreenLambda(this.navigator, this.sharedState, 8), composer, 54);
                int stable3 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides3, rememberComposableLambda3, composer, stable3 | 48);
                return Q.INSTANCE;
            case 3:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides4 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda4 = D0.u_2.rememberComposableLambda(-279251642, true, new RouteScreenLambda(this.navigator, this.sharedState, 3), composer, 54);
                int stable4 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides4, rememberComposableLambda4, composer, stable4 | 48);
                return Q.INSTANCE;
            case 4:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "backStackEntry");
                c1_2 provides5 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                // Destinations that read route arguments get the back stack entry and the scope
                // through RouteArgsLambda. Screen-only destinations get just the navigator and
                // sharedState.
                dj.o_2 rememberComposableLambda5 = D0.u_2.rememberComposableLambda(-527378067, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 0), composer, 54);
                int stable5 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides5, rememberComposableLambda5, composer, stable5 | 48);
                return Q.INSTANCE;
            case 5:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides6 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda6 = D0.u_2.rememberComposableLambda(-763995892, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 4), composer, 54);
                int stable6 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides6, rememberComposableLambda6, composer, stable6 | 48);
                return Q.INSTANCE;
            case 6:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides7 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda7 = D0.u_2.rememberComposableLambda(-515869467, true, new RouteScreenLambda(this.navigator, this.sharedState, 11), composer, 54);
                int stable7 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides7, rememberComposableLambda7, composer, stable7 | 48);
                return Q.INSTANCE;
            case 7:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                p2.c_2 entryImpl = navBackStackEntry.o;
                // The arguments bundle may be null. The parser then receives null instead of a
                // string.
                BaseBundle arguments = entryImpl.getArguments$navigation_common_release();
                // The parser's result decides the branch below; a null result counts as
                // unparseable.
                WallRequest wallRequestParseWallRequest = WallRequestCodec.INSTANCE.parseWallRequest(arguments != null ? arguments.getString("wall_request") : null);
                Q shown;
                if (wallRequestParseWallRequest == null) {
                    // Each branch opens its own replace group with a different key, so the
                    // composer does not reuse one branch's slots for the other when parsing starts
                    // or stops succeeding.
                    composer.startReplaceGroup(605941366);
                    composer.endReplaceGroup();
                    shown = null;
                } else {
                    composer.startReplaceGroup(605941367);
                    c1_2 provides8 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                    dj.o_2 rememberComposableLambda8 = D0.u_2.rememberComposableLambda(-1849725291, true, new ComposeContentLambda(wallRequestParseWallRequest, 4, this.navigator, this.sharedState), composer, 54);
                    int stable8 = c1_2.$stable;
                    J_2.CompositionLocalProvider(provides8, rememberComposableLambda8, composer, stable8 | 48);
                    composer.endReplaceGroup();
                    shown = Q.INSTANCE;
                }
                // Unparseable wall request argument: show an error screen instead
                if (shown == null) {
                    composer.startReplaceGroup(606170209);
                    // The raw argument is read again only to build the error text. When it is
                    // absent, Java string concatenation prints "null".
                    BaseBundle bundleArguments = entryImpl.getArguments$navigation_common_release();
                    String string = bundleArguments != null ? bundleArguments.getString("wall_request") : null;
                    EmptyScreenKt.EmptyScreen("Impossible de parser les arguements du mur dynamique " + string, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    // Empty group so both outcomes of this check emit exactly one group.
                    composer.startReplaceGroup(-673195586);
                    composer.endReplaceGroup();
                }
                return Q.INSTANCE;
            case 8:
                // Like cases 4, 10, 13 and 14, this destination passes the back stack entry on so
                // its screen can read the route's arguments.
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "backStackEntry");
                c1_2 provides9 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda9 = D0.u_2.rememberComposableLambda(-1237231542, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 3), composer, 54);
                int stable9 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides9, rememberComposableLambda9, composer, stable9 | 48);
                return Q.INSTANCE;
            case 9:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides10 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda10 = D0.u_2.rememberComposableLambda(-752487292, true, new RouteScreenLambda(this.navigator, this.sharedState, 1), composer, 54);
                int stable10 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides10, rememberComposableLambda10, composer, stable10 | 48);
                return Q.INSTANCE;
            case 10:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "backStackEntry");
                c1_2 provides11 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda11 = D0.u_2.rememberComposableLambda(-1473849367, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 1), composer, 54);
                int stable11 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides11, rememberComposableLambda11, composer, stable11 | 48);
                return Q.INSTANCE;
            case 11:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides12 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda12 = D0.u_2.rememberComposableLambda(1910493075, true, new RouteScreenLambda(this.navigator, this.sharedState, 6), composer, 54);
                int stable12 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides12, rememberComposableLambda12, composer, stable12 | 48);
                return Q.INSTANCE;
            case 12:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides13 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda13 = D0.u_2.rememberComposableLambda(-1444981923, true, new RouteScreenLambda(this.navigator, this.sharedState, 4), composer, 54);
                int stable13 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides13, rememberComposableLambda13, composer, stable13 | 48);
                return Q.INSTANCE;
            case 13:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides14 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda14 = D0.u_2.rememberComposableLambda(1673875250, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 5), composer, 54);
                int stable14 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides14, rememberComposableLambda14, composer, stable14 | 48);
                return Q.INSTANCE;
            case 14:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "backStackEntry");
                c1_2 provides15 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda15 = D0.u_2.rememberComposableLambda(-1225722942, true, new RouteArgsLambda(navBackStackEntry, scope, this.navigator, this.sharedState, 2), composer, 54);
                int stable15 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides15, rememberComposableLambda15, composer, stable15 | 48);
                return Q.INSTANCE;
            case 15:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides16 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda16 = D0.u_2.rememberComposableLambda(-1698958592, true, new RouteScreenLambda(this.navigator, this.sharedState, 12), composer, 54);
                int stable16 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides16, rememberComposableLambda16, composer, stable16 | 48);
                return Q.INSTANCE;
            case 16:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides17 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda17 = D0.u_2.rememberComposableLambda(-1935576417, true, new RouteScreenLambda(this.navigator, this.sharedState, 10), composer, 54);
                int stable17 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides17, rememberComposableLambda17, composer, stable17 | 48);
                return Q.INSTANCE;
            case 17:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides18 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda18 = D0.u_2.rememberComposableLambda(2122773054, true, new RouteScreenLambda(this.navigator, this.sharedState, 9), composer, 54);
                int stable18 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides18, rememberComposableLambda18, composer, stable18 | 48);
                return Q.INSTANCE;
            case 18:
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides19 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda19 = D0.u_2.rememberComposableLambda(655711058, true, new RouteScreenLambda(this.navigator, this.sharedState, 7), composer, 54);
                int stable19 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides19, rememberComposableLambda19, composer, stable19 | 48);
                return Q.INSTANCE;
            default:
                // Reached for index 19 and for any out-of-range value, so a wrong index shows this
                // screen rather than failing.
                k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides20 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda20 = D0.u_2.rememberComposableLambda(419093233, true, new RouteScreenLambda(this.navigator, this.sharedState, 5), composer, 54);
                int stable20 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides20, rememberComposableLambda20, composer, stable20 | 48);
                return Q.INSTANCE;
        }
    }
}
