/*
 * Derives a position for a played ad break from the kind of replace-content duration its scheduled
 * item carries: an estimated duration yields the played media duration, a fixed one yields its own
 * value, and a limited one combines the played duration with the limit. Any other kind throws.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.core.ads4.EstimatedDuration;
import com.bitmovin.player.core.ads4.Internal;
import com.bitmovin.player.core.ads4.InternalAdItem;
import com.bitmovin.player.core.ads4.LimitedDuration;

public abstract class AdPositionUtils {

    public static final long getAdPosition(PlayedAdBreak playedAdBreak) {
        return computeAdPosition(playedAdBreak);
    }

    private static final long computeAdPosition(PlayedAdBreak playedAdBreak) {
        // The item state's value is cast to InternalAdItem, so a value of another type fails here
        // with ClassCastException.
        Internal duration = ((InternalAdItem) playedAdBreak.getScheduledAdItem().getAdItemState().getValue()).getReplaceContentDuration();
        if (duration instanceof EstimatedDuration) {
            return playedAdBreak.getPlayedMediaDuration();
        }
        if (duration instanceof LimitedDuration) {
            long playedMediaDuration = playedAdBreak.getPlayedMediaDuration();
            Ek.f_2 played = new Ek.f_2(playedMediaDuration);
            long limit = ((LimitedDuration) duration).getLimit();
            return ((Ek.f_2) a.d_2.J(played, new Ek.f_2(limit))).h;
        }
        if (!(duration instanceof Internal.FixedDuration)) {
            throw new Ni.p_2(0);
        }
        return ((Internal.FixedDuration) duration).getValue();
    }
}
