/*
 * Looks up the list of qualities for a period in a SourceState, either for audio or for video.
 * Both lookups scan the keys of an available-qualities map for the first CombinedPeriodId that
 * PlaybackEventFilters.matches against the PeriodUid. Audio then narrows the result by the audio
 * track selected for that period. Video returns the period's list directly, or, when no key
 * matches, falls back to a value taken from the whole map. A null result means nothing was found.
 */
package com.bitmovin.player.core.quality;

import Oi.N_2;
import Oi.d0_2;

import com.bitmovin.player.core.source.CombinedPeriodId;
import com.bitmovin.player.core.source.PeriodUid;
import com.bitmovin.player.core.source.PlaybackEventFilters;
import com.bitmovin.player.core.audio3.AudioSelection;
import com.bitmovin.player.core.playback.SourceState;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TrackQualityLookup {
    public static final List audioQualitiesFor(SourceState sourceState, PeriodUid periodUid) {
        return findAudioQualities(sourceState, periodUid);
    }

    public static final List videoQualitiesFor(SourceState sourceState, PeriodUid periodUid) {
        return findVideoQualities(sourceState, periodUid);
    }

    /**
     * Three lookups must all succeed: a matching period key, a selection for that key in
     * getSelectedAudio, and that selection's track as a key in the inner map. Any miss returns
     * null.
     */
    private static final List findAudioQualities(SourceState sourceState, PeriodUid periodUid) {
        Object match = null;
        // Keys are visited in the map's iteration order, so when several keys match, the first one
        // found wins.
        Iterator it = ((Map) sourceState.getAvailableAudio().getValue()).keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (PlaybackEventFilters.matches((CombinedPeriodId) next, periodUid)) {
                match = next;
                break;
            }
        }
        CombinedPeriodId combinedPeriodId = (CombinedPeriodId) match;
        if (combinedPeriodId == null) {
            return null;
        }
        AudioSelection audioSelection = (AudioSelection) ((Map) sourceState.getSelectedAudio().getValue()).get(combinedPeriodId);
        if (audioSelection == null) {
            return null;
        }
        // The available-audio value for a period is itself a map from track to quality list, so a
        // selected track with no entry also yields null.
        Map map = (Map) ((Map) sourceState.getAvailableAudio().getValue()).get(combinedPeriodId);
        if (map != null) {
            return (List) map.get(audioSelection.getTrack());
        }
        return null;
    }

    /**
     * Unlike the audio lookup, no selection is consulted here, and a missing period match does not
     * end the lookup.
     */
    private static final List findVideoQualities(SourceState sourceState, PeriodUid periodUid) {
        CombinedPeriodId combinedPeriodId;
        Iterator it = ((Map) sourceState.getAvailableVideoQualities().getValue()).keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                combinedPeriodId = null;
                break;
            }
            Object next = it.next();
            if (PlaybackEventFilters.matches((CombinedPeriodId) next, periodUid)) {
                combinedPeriodId = (CombinedPeriodId) next;
                break;
            }
        }
        CombinedPeriodId periodId = combinedPeriodId;
        if (periodId == null) {
            // No matching period: fall back to the first available entry
            Ni.r_2 firstEntry = (Ni.r_2) N_2.K1(d0_2.L0((Map) sourceState.getAvailableVideoQualities().getValue()));
            if (firstEntry != null) {
                // The list is read from field i of the Ni.r_2 value; null is returned when N_2.K1
                // yields null.
                return (List) firstEntry.i;
            }
            return null;
        }
        // A matched key whose value is null is returned as null without any further fallback.
        return (List) ((Map) sourceState.getAvailableVideoQualities().getValue()).get(periodId);
    }
}
