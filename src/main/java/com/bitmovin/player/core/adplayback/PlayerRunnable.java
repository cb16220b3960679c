/*
 * A Runnable posted to a Handler that pauses its player when kind is 0 and plays it for any other
 * kind, going through PlayerControls.
 */
package com.bitmovin.player.core.adplayback;

import com.bitmovin.player.api.Player;

public final class PlayerRunnable implements Runnable {
    public final int kind;
    public final Player player;

    public PlayerRunnable(Player player, int i) {
        this.kind = i;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerControls.pause(this.player);
                return;
            // Every nonzero kind plays, so an unexpected value starts playback instead of failing.
            default:
                PlayerControls.play(this.player);
                return;
        }
    }
}
