/*
 * Re-invokes one of three composables with four captured arguments, picked by mode: mode 0 calls
 * ShowErrorSettings, mode 1 HeaderSelector and any other mode MaterialTheme. Each call receives
 * the Composer passed to invoke, changed flags computed from changedFlagsSeed with bit 0 set, and
 * flagsBase unchanged. The captured arguments are cast by position, so they must match the
 * parameter types of the chosen mode or invoke throws ClassCastException.
 */
package app.settings;

import androidx.compose.ui.Modifier;

import fr.zenrevan.nrjnetwork.model.ErrorResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import header.HeaderSelectorKt;

import material.ColorScheme;
import material.MaterialThemeKt;
import material.Shapes;
import material.Typography;

import navigation.NavCallbacks;

import app.alarm.Navigator;

import runtime.BooleanState;
import runtime.ChangedFlagsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import selector.SelectorLayout;

import kotlin.Unit;

public final class ErrorSettingsLambda implements Function2 {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final int changedFlagsSeed;
    public final int flagsBase;
    public final int mode;

    /**
     * Mode is the last parameter, after the two flag ints; for example new
     * ErrorSettingsLambda(error, nav, callbacks, onRetry, 6, 0, 0) later calls ShowErrorSettings
     * with updateChangedFlags(7) and 0.
     */
    public ErrorSettingsLambda(Object obj, Object obj2, Object obj3, Object obj4, int i2, int i3, int i) {
        this.mode = i;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
        this.arg4 = obj4;
        this.changedFlagsSeed = i2;
        this.flagsBase = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORing 1 into the seed first means seeds 6 and 7 both reach updateChangedFlags as
                // 7.
                int updateChangedFlags = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                SettingsScreenKt.ShowErrorSettings((ErrorResponse) arg1, (Navigator) arg2, (NavCallbacks) arg3, (Function0) arg4, composer, updateChangedFlags, flagsBase);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                HeaderSelectorKt.HeaderSelector((Modifier) arg1, (SelectorLayout) arg2, (MutableState) arg3, (BooleanState) arg4, composer2, updateChangedFlags2, flagsBase);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                MaterialThemeKt.MaterialTheme((ColorScheme) arg1, (Typography) arg2, (Shapes) arg3, (Function2) arg4, composer3, updateChangedFlags3, flagsBase);
                return Unit.INSTANCE;
        }
    }
}
