package app.alarm;

import Ni.Q;

import Z.u1_2;

import app.alarm.screens.ModifyAlarmScreenKt;

/**
 * Content for the edit screen. The same alarmId, navigator and sharedState are passed on each run.
 */
public final class ModifyAlarmScreenLambda implements dj.o_2 {
    public final long alarmId;
    public final AppNavigator navigator;
    public final u1_2 sharedState;

    public ModifyAlarmScreenLambda(long alarmId, AppNavigator navigator, u1_2 sharedState) {
        this.alarmId = alarmId;
        this.navigator = navigator;
        this.sharedState = sharedState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final t0.u_2 composer = (t0.u_2) composerObject;
        int intValue = ((Integer) changedObject).intValue();
        // Skipped when the composer reports nothing to redo, which keeps the screen's previous
        // output.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            ModifyAlarmScreenKt.ModifyAlarmScreen(this.alarmId, this.navigator, this.sharedState, composer, 0, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Q.INSTANCE;
    }
}
