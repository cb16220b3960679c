/*
 * Packs one of two deferred calls into a no-argument Kotlin function. The constructor used sets
 * the selector, and invoke casts the shared owner, target and timeUs fields back to the types that
 * constructor stored. Selector 0 seeks the adapter with the given parameters and time. Selector 1
 * deletes the alarm whose id is held in timeUs, then navigates back.
 */
package com.bitmovin.player.core.exoplayer;

import app.alarm.Navigator;
import app.alarm2.AlarmViewModel;
import com.bitmovin.media3.exoplayer.S0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int selector;
    public final Object owner;
    public final Object target;
    public final long timeUs;

    public DeferredAction(ExoPlayerAdapter exoPlayerAdapter, S0_2 parameters, long timeUs) {
        this.selector = 0;
        this.owner = exoPlayerAdapter;
        this.target = parameters;
        this.timeUs = timeUs;
    }

    @Override
    public final Object invoke() {
        long timeUs = this.timeUs;
        Object target = this.target;
        Object owner = this.owner;
        switch (this.selector) {
            case 0:
                return ExoPlayerAdapter.seekWithParametersValue((ExoPlayerAdapter) owner, (S0_2) target, timeUs);
            default:
                AlarmViewModel alarmViewModel = (AlarmViewModel) owner;
                alarmViewModel.deleteAlarm(timeUs);
                Navigator navigator = (Navigator) target;
                // A null navigator only skips going back; the alarm has already been deleted by
                // then.
                if (navigator != null) {
                    navigator.back();
                }
                return Unit.INSTANCE;
        }
    }

    public DeferredAction(AlarmViewModel alarmViewModel, long alarmId, Navigator navigator) {
        this.selector = 1;
        this.owner = alarmViewModel;
        this.timeUs = alarmId;
        this.target = navigator;
    }
}
