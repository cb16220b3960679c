/*
 * Re-runs one of two route composables with the params, navigator and padding captured at its
 * original call. classId 0 runs WallStaticScreen, and every other value runs
 * WebRadioRecentlyListenedRoute, each with the same arguments. The Composer comes from the first
 * argument, and the second is ignored.
 */
package app.wall;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.alarm.Navigator;
import app.alarm.WallStaticParams;

import webradio.recent.WebRadioRecentlyListenedRoute;

public final class WallScreenRoute implements Function2 {
    public final int classId;
    public final WallStaticParams $wallData;
    public final Navigator $listener;
    /**
     * Holds the PaddingValues forwarded as the third argument.
     */
    public final PaddingValues $modifierState;
    public final int $$changed;
    /**
     * Default-argument mask, forwarded unchanged in both branches.
     */
    public final int $$default;

    public WallScreenRoute(WallStaticParams wallStaticParams, Navigator navigator, PaddingValues modifierState, int changed, int defaults, int classId) {
        this.classId = classId;
        this.$wallData = wallStaticParams;
        this.$listener = navigator;
        this.$modifierState = modifierState;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (classId) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // Sets the lowest bit of the stored flags before updateChangedFlags, so a
                    // stored 0 forwards 1.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    WallScreens.WallStaticScreen(this.$wallData, this.$listener, this.$modifierState, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    WebRadioRecentlyListenedRoute.WebRadioRecentlyListenedRoute(this.$wallData, this.$listener, this.$modifierState, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
        }
    }
}
