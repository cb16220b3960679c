/*
 * Composable content that shows ModifyAlarmScreen for one alarm id with the captured navigator and
 * padding, and lets the composer skip the call when the changed flags allow it.
 */
package app.alarm;

import kotlin.Unit;

import androidx.compose.foundation.layout.PaddingValues;

import app.alarm.screens.ModifyAlarmScreenKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ModifyAlarmScreenLambda implements Function2 {
    public final long alarmId;
    public final AppNavigator navigator;
    public final PaddingValues sharedState;

    public ModifyAlarmScreenLambda(long alarmId, AppNavigator navigator, PaddingValues sharedState) {
        this.alarmId = alarmId;
        this.navigator = navigator;
        this.sharedState = sharedState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final Composer composer = (Composer) composerObject;
        int intValue = ((Integer) changedObject).intValue();
        // With changed flags 2 the first argument is false, so the screen runs only if the
        // composer is not skipping; with 0 or 1 the argument is true and the screen is called.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            ModifyAlarmScreenKt.ModifyAlarmScreen(this.alarmId, this.navigator, this.sharedState, composer, 0, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
