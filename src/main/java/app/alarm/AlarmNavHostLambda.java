package app.alarm;

import Ni.Q;

import Z.u1_2;

import k2.d0_2;

import app.lambdas.N0_2;

import t0.f1_2;

/**
 * One class serves two call sites. lambdaIndex is fixed by the constructor used, and the untyped
 * fields are cast in invoke according to it.
 */
public final class AlarmNavHostLambda implements dj.o_2 {
    public final Object firstArg;
    public final Object secondArg;
    public final int lambdaIndex;
    public final long longArg;
    public final boolean flag;
    public final int changed;

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Index 0 expects a d0_2 and a u1_2 in the two argument fields, index 1 expects two dj.a_2
        // actions. Constructing with one shape and reading with the other fails the casts.
        switch (this.lambdaIndex) {
            case 0:
                t0.u_2 composer = (t0.u_2) composerObject;
                ((Integer) changedObject).intValue();
                // Re-invokes the composable with the arguments captured at the first call, so a
                // restarted group draws the same alarm again.
                AlarmNavHostKt.AlarmNavHost((d0_2) this.firstArg, (u1_2) this.secondArg, this.longArg, this.flag, composer, f1_2.updateChangedFlags(this.changed | 1));
                return Q.INSTANCE;
            default:
                t0.u_2 composer2 = (t0.u_2) composerObject;
                ((Integer) changedObject).intValue();
                N0_2.b(this.flag, (dj.a_2) this.firstArg, (dj.a_2) this.secondArg, this.longArg, composer2, f1_2.updateChangedFlags(this.changed | 1));
                return Q.INSTANCE;
        }
    }

    public AlarmNavHostLambda(d0_2 navController, u1_2 sharedState, long alarmId, boolean flag, int changed) {
        this.lambdaIndex = 0;
        this.firstArg = navController;
        this.secondArg = sharedState;
        this.longArg = alarmId;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * Any index other than 0 takes the default branch, so this constructor is the only source of
     * the second shape.
     */
    public AlarmNavHostLambda(boolean flag, dj.a_2 firstAction, dj.a_2 secondAction, long longArg, int changed) {
        this.lambdaIndex = 1;
        this.flag = flag;
        this.firstArg = firstAction;
        this.secondArg = secondAction;
        this.longArg = longArg;
        this.changed = changed;
    }
}
