package app.alarm;

import Ni.Q;

import Z.u1_2;

import androidx.lifecycle.l1_2;

import com.google.android.gms.internal.ads.k90;

import t0.J_2;
import t0.c1_2;

/**
 * Destination content for the alarm edit route. The captured alarmId and sharedState are handed
 * unchanged to ModifyAlarmScreenLambda.
 */
public final class AlarmRouteLambda implements dj.q_2 {
    public final l1_2 viewModelStoreOwner;
    public final long alarmId;
    public final AppNavigator navigator;
    public final u1_2 sharedState;

    public AlarmRouteLambda(long alarmId, u1_2 sharedState, l1_2 viewModelStoreOwner, AppNavigator navigator) {
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.alarmId = alarmId;
        this.navigator = navigator;
        this.sharedState = sharedState;
    }

    @Override
    public final Object invoke(Object scopeObject, Object entryObject, Object composerObject, Object changedObject) {
        N.n_2 scope = (N.n_2) scopeObject;
        k2.A_2 navBackStackEntry = (k2.A_2) entryObject;
        t0.u_2 composer = (t0.u_2) composerObject;
        k90.o((Integer) changedObject, scope, "$this$composable", navBackStackEntry, "backStackEntry");
        // Content is wrapped so that it sees the value derived from this viewModelStoreOwner
        // rather than whatever an outer scope provides.
        c1_2 provides = a2.a_2.a.defaultProvidedValue$runtime(this.viewModelStoreOwner);
        // Keep this key distinct from the keys of other remembered lambdas.
        dj.o_2 rememberComposableLambda = D0.u_2.rememberComposableLambda(-302320989, true, new ModifyAlarmScreenLambda(this.alarmId, this.navigator, this.sharedState), composer, 54);
        int stable = c1_2.$stable;
        J_2.CompositionLocalProvider(provides, rememberComposableLambda, composer, stable | 48);
        return Q.INSTANCE;
    }
}
