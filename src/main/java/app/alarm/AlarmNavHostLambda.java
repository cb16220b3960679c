/*
 * Holds the arguments of one of two composable calls and replays that call when invoked with a
 * composer: lambdaIndex 0 calls AlarmNavHost, and 1 calls N0_2.b. Each constructor fixes
 * lambdaIndex, and invoke reads the shared generic fields firstArg, secondArg, longArg and flag
 * back with the types that constructor stored.
 */
package app.alarm;

import kotlin.Unit;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.navigation.NavHostController;

import app.lambdas.N0_2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlarmNavHostLambda implements Function2 {
    /**
     * Holds the NavHostController for index 0 and the first Function0 for index 1. invoke casts it
     * according to lambdaIndex, so storing another type would fail with ClassCastException.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final int lambdaIndex;
    public final long longArg;
    public final boolean flag;
    public final int changed;

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The branch must match the constructor used: index 0 comes only from the
        // NavHostController constructor, and any other value falls to the default branch.
        switch (this.lambdaIndex) {
            case 0:
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // The stored changed value, with its lowest bit set, goes through
                // updateChangedFlags before it is passed as the changed argument of the replayed
                // call.
                AlarmNavHostKt.AlarmNavHost((NavHostController) this.firstArg, (PaddingValues) this.secondArg, this.longArg, this.flag, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                N0_2.b(this.flag, (Function0) this.firstArg, (Function0) this.secondArg, this.longArg, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    public AlarmNavHostLambda(NavHostController navController, PaddingValues sharedState, long alarmId, boolean flag, int changed) {
        this.lambdaIndex = 0;
        this.firstArg = navController;
        this.secondArg = sharedState;
        this.longArg = alarmId;
        this.flag = flag;
        this.changed = changed;
    }

    public AlarmNavHostLambda(boolean flag, Function0 firstAction, Function0 secondAction, long longArg, int changed) {
        this.lambdaIndex = 1;
        this.flag = flag;
        this.firstArg = firstAction;
        this.secondArg = secondAction;
        this.longArg = longArg;
        this.changed = changed;
    }
}
