package com.bitmovin.player.ui.web.attributes;

import android.view.View;

import com.bitmovin.player.PlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adapts adding and removing a PlayerView child into a Kotlin one-argument function, with the
 * operation fixed by the selector given at construction.
 */
public final class PlayerViewFunction implements Function1 {
    public final int selector;
    public final PlayerView playerView;

    public PlayerViewFunction(PlayerView playerView, int id) {
        this.selector = id;
        this.playerView = playerView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // The argument must be a View, or the cast throws ClassCastException.
                this.playerView.removeView((View) obj);
                return Unit.INSTANCE;
            // Every selector other than 0 adds the view.
            default:
                this.playerView.addView((View) obj);
                return Unit.INSTANCE;
        }
    }
}
