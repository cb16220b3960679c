/*
 * Composable content for two alarm screens chosen by lambdaIndex: 0 shows SelectAlarmRadioScreen,
 * and any other value shows CreateAlarmScreen, each given the captured navigator and padding. Each
 * branch lets the composer skip the call when the changed flags allow it.
 */
package app.alarm;

import kotlin.Unit;

import androidx.compose.foundation.layout.PaddingValues;

import app.alarm2.AlarmRadioScreenKt;
import app.alarm.screens.WrapperUtils;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class AlarmScreenLambda implements Function2 {
    public final AppNavigator navigator;
    public final PaddingValues sharedState;
    public final int lambdaIndex;

    public AlarmScreenLambda(AppNavigator navigator, PaddingValues sharedState, int lambdaIndex) {
        this.lambdaIndex = lambdaIndex;
        this.navigator = navigator;
        this.sharedState = sharedState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.lambdaIndex) {
            case 0:
                final Composer composer = (Composer) composerObject;
                int intValue = ((Integer) changedObject).intValue();
                // The first argument to shouldExecute is false only when the low two bits of the
                // changed flags equal 2 (for example 2 or 6). In that case, if the composer allows
                // skipping, skipToGroupEnd leaves the group's earlier content in place instead of
                // calling the screen.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    AlarmRadioScreenKt.SelectAlarmRadioScreen(this.navigator, this.sharedState, composer, 0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                final Composer composer2 = (Composer) composerObject;
                int intValue2 = ((Integer) changedObject).intValue();
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    // Unlike the radio screen, this call passes a fixed true as its third
                    // argument, along with its own flag value.
                    WrapperUtils.CreateAlarmScreen(this.navigator, this.sharedState, true, composer2, 384, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
