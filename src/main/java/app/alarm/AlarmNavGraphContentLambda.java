package app.alarm;

import Ni.Q;

import androidx.lifecycle.l1_2;

import com.google.android.gms.internal.ads.k90;

import t0.J_2;
import t0.c1_2;

/**
 * Tab destinations with no shared state. Index 0 builds tab content 0, and every other index
 * builds tab content 1.
 */
public final class AlarmNavGraphContentLambda implements dj.q_2 {
    public final int lambdaIndex;
    public final l1_2 viewModelStoreOwner;
    public final Navigator navigator;

    public AlarmNavGraphContentLambda(l1_2 viewModelStoreOwner, Navigator navigator, int lambdaIndex) {
        this.lambdaIndex = lambdaIndex;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object scopeObject, Object entryObject, Object composerObject, Object changedObject) {
        int index = this.lambdaIndex;
        N.n_2 scope = (N.n_2) scopeObject;
        k2.A_2 navBackStackEntry = (k2.A_2) entryObject;
        t0.u_2 composer = (t0.u_2) composerObject;
        Integer num = (Integer) changedObject;
        // Any value other than 0 takes the default branch, so a new tab needs its own case here.
        switch (index) {
            case 0:
                k90.o(num, scope, "$this$composable", navBackStackEntry, "it");
                // The content is provided the value derived from viewModelStoreOwner, so tab
                // screens see this owner.
                c1_2 provides = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                // Keep this key different from the default branch's key so the two tabs do not
                // share remembered state.
                dj.o_2 rememberComposableLambda = D0.u_2.rememberComposableLambda(1437257425, true, new TabRouteLambda(this.navigator, 0), composer, 54);
                int stable = c1_2.$stable;
                J_2.CompositionLocalProvider(provides, rememberComposableLambda, composer, stable | 48);
                return Q.INSTANCE;
            default:
                k90.o(num, scope, "$this$composable", navBackStackEntry, "it");
                c1_2 provides2 = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
                dj.o_2 rememberComposableLambda2 = D0.u_2.rememberComposableLambda(-989105117, true, new TabRouteLambda(this.navigator, 1), composer, 54);
                int stable2 = c1_2.$stable;
                J_2.CompositionLocalProvider(provides2, rememberComposableLambda2, composer, stable2 | 48);
                return Q.INSTANCE;
        }
    }
}
