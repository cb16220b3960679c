/*
 * Re-invokes one of seven composables with five captured arguments, picked by mode. Mode 0 calls
 * ShowContentSettings, 1 HeaderTitlesBroadcast, 2 ReplayVerticalCard, 3 PlayerControlBar, 4
 * SimpleSearchTextField, 5 SettingsAccountSection and any other mode NavHost. Each call gets the
 * Composer from invoke, updateChangedFlags of changedFlagsSeed with bit 0 set, and flagsBase
 * unchanged. The two constructors fill the fields differently: the typed one fixes mode 1, while
 * the generic one stores its first argument in arg2 and its second in arg1.
 */
package app.settings;

import androidx.compose.ui.Modifier;

import app.auth.AuthSession;

import fr.zenrevan.nrjnetwork.model.AppConfiguration;
import fr.zenrevan.nrjnetwork.model.Brand;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function1;

import androidx.compose.foundation.lazy.LazyListState;

import navcompose.NavHostKt;

import androidx.navigation.NavHostController;

import navigation.NavCallbacks;

import ui.controls.PlayerContentType;
import ui.controls.PlayBarAction;
import player.PlayerBarOptions;
import ui.controls.PlayerBarsKt;

import replay.ReplayCardKt;

import app.alarm.Navigator;

import runtime.BooleanState;
import runtime.ChangedFlagsKt;
import androidx.compose.runtime.Composer;

import app.search.SimpleSearchTextFieldKt;

import app.settings.sections.SettingsSections;

import kotlin.Unit;

import textinput.SearchKeyboardOptions;

import app.titles.TitlesBroadcastScreenKt;
import titles.TitlesBroadcastState;

public final class SettingsContentLambda implements Function2 {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final int changedFlagsSeed;
    public final int flagsBase;
    public final int mode;

    /**
     * Parameters keep their order here, so navigator lands in arg1 and lazyListState in arg2,
     * matching the casts in mode 1.
     */
    public SettingsContentLambda(Navigator navigator, LazyListState lazyListState, BooleanState booleanState, Brand brand, TitlesBroadcastState titlesBroadcastState, int i2, int i3) {
        this.mode = 1;
        this.arg1 = navigator;
        this.arg2 = lazyListState;
        this.arg3 = booleanState;
        this.arg4 = brand;
        this.arg5 = titlesBroadcastState;
        this.changedFlagsSeed = i2;
        this.flagsBase = i3;
    }

    /**
     * Mode comes last, and the first two arguments are swapped into arg2 and arg1; with mode 2 and
     * (modifier, title, ...), ReplayVerticalCard still receives modifier first and title second,
     * because that case passes arg2 before arg1.
     */
    public SettingsContentLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i2, int i3, int i) {
        this.mode = i;
        this.arg2 = obj;
        this.arg1 = obj2;
        this.arg3 = obj3;
        this.arg4 = obj4;
        this.arg5 = obj5;
        this.changedFlagsSeed = i2;
        this.flagsBase = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every case except 1 passes arg2 before arg1, restoring the order given to the generic
        // constructor; case 1 passes arg1 first, matching the typed constructor.
        switch (mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // With a seed of 0x10 the flags passed on are updateChangedFlags(0x11); a seed
                // that already has bit 0 set passes through that step unchanged.
                int updateChangedFlags = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                SettingsScreenKt.ShowContentSettings((AppConfiguration) arg2, (Navigator) arg1, (NavCallbacks) arg3, (SettingsViewModel) arg4, (AuthSession) arg5, composer, updateChangedFlags, flagsBase);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                // Mode 1 reads arg1 first because the typed constructor stored navigator there
                // without a swap.
                TitlesBroadcastScreenKt.HeaderTitlesBroadcast((Navigator) arg1, (LazyListState) arg2, (BooleanState) arg3, (Brand) arg4, (TitlesBroadcastState) arg5, composer2, updateChangedFlags2, flagsBase);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                ReplayCardKt.ReplayVerticalCard((Modifier) arg2, (String) arg1, (String) arg3, (Function0) arg4, (Function0) arg5, composer3, updateChangedFlags3, flagsBase);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags4 = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                PlayerBarsKt.PlayerControlBar((Modifier) arg2, (PlayerContentType) arg1, (Brand) arg3, (PlayerBarOptions) arg4, (PlayBarAction) arg5, composer4, updateChangedFlags4, flagsBase);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags5 = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                SimpleSearchTextFieldKt.SimpleSearchTextField((Modifier) arg2, (String) arg1, (SearchKeyboardOptions) arg3, (Function1) arg4, (Function1) arg5, composer5, updateChangedFlags5, flagsBase);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags6 = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                // In mode 5 the second and third values are cast to Integer, so the generic
                // constructor's second and third arguments must be Integer or null.
                SettingsSections.SettingsAccountSection((String) arg2, (Integer) arg1, (Integer) arg3, (String) arg4, (Function0) arg5, composer6, updateChangedFlags6, flagsBase);
                return Unit.INSTANCE;
            default:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags7 = ChangedFlagsKt.updateChangedFlags(changedFlagsSeed | 1);
                // Any mode above 5 reaches NavHost, with the NavHostController from arg2 and a
                // String from arg1.
                NavHostKt.NavHost((NavHostController) arg2, (String) arg1, (Modifier) arg3, (String) arg4, (Function1) arg5, composer7, updateChangedFlags7, flagsBase);
                return Unit.INSTANCE;
        }
    }
}
