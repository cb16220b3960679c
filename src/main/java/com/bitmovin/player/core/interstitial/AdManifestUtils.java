/*
 * Emits ad-manifest events on a PlayerEventSource and works out ad durations in seconds. The
 * public methods delegate to private helpers. getDuration picks its rule from the replace-content
 * duration kind of the ad item currently held by the scheduled ad's state, and may also sum the
 * durations of the given interstitial assets. The list may be null, and some duration kinds then
 * yield null.
 */
package com.bitmovin.player.core.interstitial;

import Ni.p_2;

import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.core.ads2.ScheduledAdItem;
import com.bitmovin.player.core.ads3.BitmovinAdBreak;
import com.bitmovin.player.core.ads4.AdBreakImpl;
import com.bitmovin.player.core.ads4.AdKind;
import com.bitmovin.player.core.ads4.Duration;
import com.bitmovin.player.core.ads4.EstimatedDuration;
import com.bitmovin.player.core.ads4.InternalAdItem;
import com.bitmovin.player.core.ads4.LimitedDuration;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.interstitial2.InterstitialAsset;

import java.util.Iterator;
import java.util.List;

public abstract class AdManifestUtils {
    /**
     * Returns null when no duration can be derived; see computeDuration for each kind.
     */
    public static final Double getDuration(ScheduledAdItem $this$duration, List<? extends InterstitialAsset> list) {
        return computeDuration($this$duration, list);
    }

    private static final void postAdManifestLoad(final PlayerEventSource playerEmitter, final AdBreakImpl adBreak) {
        playerEmitter.emit(new PlayerEvent.AdManifestLoad(adBreak, adBreak));
    }

    /**
     * Emits an AdManifestLoad event built from the ad break.
     */
    public static final void emitAdManifestLoad(final PlayerEventSource playerEmitter, final AdBreakImpl adBreak) {
        postAdManifestLoad(playerEmitter, adBreak);
    }

    /**
     * Emits an AdManifestLoaded event carrying the ad break and the load time in milliseconds.
     */
    public static final void emitAdManifestLoaded(final PlayerEventSource playerEmitter, final BitmovinAdBreak adBreak, final long timeTakenMs) {
        postAdManifestLoaded(playerEmitter, adBreak, timeTakenMs);
    }

    private static final void postAdManifestLoaded(final PlayerEventSource playerEmitter, final BitmovinAdBreak adBreak, final long timeTakenMs) {
        playerEmitter.emit(new PlayerEvent.AdManifestLoaded(adBreak, adBreak, timeTakenMs));
    }

    public static final Double getAdDuration(InternalAdItem $this$adDuration) {
        return computeAdDuration($this$adDuration);
    }

    private static final Double computeAdDuration(InternalAdItem $this$computeAdDuration) {
        // Returns null when the skip policy is AdKind.Restricted, and 0.0 for any other policy.
        return $this$computeAdDuration.getSkipPolicy() == AdKind.Restricted ? null : 0.0;
    }

    private static final Double computeDuration(ScheduledAdItem $this$computeDuration, List<? extends InterstitialAsset> list) {
        // Reads the item currently held by the ad's state, so the result follows the latest state
        // value.
        Duration duration = ((InternalAdItem) $this$computeDuration.getAdItemState().getValue()).getReplaceContentDuration();
        // A fixed duration ignores the asset list and is converted to seconds with SECONDS.
        if (duration instanceof Duration.FixedDuration) {
            return Double.valueOf(Ek.f_2.toDouble_impl(((Duration.FixedDuration) duration).getValue(), Ek.i_2.SECONDS));
        }
        Double d = null;
        // A limited duration is the summed asset length capped at the limit. For example, limit 30
        // s with assets 10 + 25 gives 30; with assets 10 + 5 it gives 15. A null list gives the
        // limit itself, and an empty list gives 0.0.
        if (duration instanceof LimitedDuration) {
            if (list != null) {
                double creativeDuration = 0.0;
                Iterator<? extends InterstitialAsset> it = list.iterator();
                while (it.hasNext()) {
                    creativeDuration += ((InterstitialAsset) it.next()).getDuration();
                }
                d = Double.valueOf(creativeDuration);
            } else {
                d = null;
            }
            double limit = Ek.f_2.toDouble_impl(((LimitedDuration) duration).getLimit(), Ek.i_2.SECONDS);
            return Double.valueOf(Math.min(limit, d != null ? d.doubleValue() : limit));
        } else if (duration instanceof EstimatedDuration) {
            // An estimated duration is the plain asset sum, or null when there is no list. An
            // empty list gives 0.0.
            if (list == null) {
                return null;
            }
            double creativeDuration2 = 0.0;
            Iterator<? extends InterstitialAsset> it2 = list.iterator();
            while (it2.hasNext()) {
                creativeDuration2 += ((InterstitialAsset) it2.next()).getDuration();
            }
            return Double.valueOf(creativeDuration2);
        } else {
            // Any other Duration type is rejected with p_2.
            throw new p_2(0);
        }
    }
}
