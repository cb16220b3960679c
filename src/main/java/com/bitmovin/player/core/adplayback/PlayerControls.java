/*
 * Static helpers that play or pause a Player, either at once on the calling thread or later on a
 * given Handler, plus a lookup of the current ad source's tag. The Handler variants post a
 * PlayerRunnable whose kind picks the action. That runnable calls back into play() or pause()
 * here, so the player call happens on the handler's thread rather than the caller's.
 */
package com.bitmovin.player.core.adplayback;

import android.os.Handler;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.core.ads2.AdState;
import com.bitmovin.player.core.ads4.InternalAdItem;
import com.bitmovin.player.core.ads4.SourceConfig2;

public abstract class PlayerControls {
    public static final String getSourceId(AdState adState) {
        return extractSourceId(adState);
    }

    public static final void playOnHandler(Player player, Handler handler) {
        postPlay(player, handler);
    }

    public static void play(Player player) {
        playNow(player);
    }

    public static void pause(Player player) {
        pauseNow(player);
    }

    public static final void pauseOnHandler(Player player, Handler handler) {
        postPause(player, handler);
    }

    private static final void playNow(Player player) {
        player.play();
    }

    private static final void postPause(Player player, Handler handler) {
        // Kind 0 makes PlayerRunnable pause, and any other kind, such as the 1 used for playing,
        // makes it play.
        handler.post(new PlayerRunnable(player, 0));
    }

    private static final void postPlay(Player player, Handler handler) {
        handler.post(new PlayerRunnable(player, 1));
    }

    private static final void pauseNow(Player player) {
        player.pause();
    }

    private static final String extractSourceId(AdState adState) {
        // Takes the ad item from the state's current value, picks the source at the state's
        // current index and returns that source's tag. An index outside the source list throws
        // IndexOutOfBoundsException.
        return ((SourceConfig2) ((InternalAdItem) adState.getAdItemState().getValue()).getSources().get(adState.getCurrentIndex())).getTag();
    }
}
