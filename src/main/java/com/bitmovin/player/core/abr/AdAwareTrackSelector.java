/*
 * Adjusts track selection per media item on top of o_2. Its parameters start from
 * DEFAULT_WITHOUT_CONTEXT with T set from the tweak for decoding main content during ads.
 * getParameters then lets an optional AdParametersModifier rewrite them whenever the timeline
 * yields a media item id for the period. Codec priority lists are kept per id in two maps and
 * exposed through the overridden getters. After a fresh selection, audio and video
 * PlayerAdaptiveTrackSelection instances get the matching index selector as their listener. Emsg
 * formats cause exclusion of other tracks whose ids differ from the emsg track's parent id.
 */
package com.bitmovin.player.core.abr;

import android.content.Context;
import android.util.Pair;

import com.bitmovin.media3.common.S0_2;
import com.bitmovin.media3.common.v_2;
import com.bitmovin.media3.exoplayer.source.H_2;
import com.bitmovin.media3.exoplayer.trackselection.m_2;
import com.bitmovin.media3.exoplayer.trackselection.n_2;
import com.bitmovin.media3.exoplayer.trackselection.o_2;
import com.bitmovin.media3.exoplayer.trackselection.w_2;
import com.bitmovin.media3.exoplayer.trackselection.z_2;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.media.video.quality.VideoAdaptation;
import com.bitmovin.player.core.exoplayer.TimelineExtensions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdAwareTrackSelector extends o_2 {
    private AdParametersModifier adParametersModifier;
    private PlayerAdaptiveTrackSelection.TrackIndexSelector audioAdaptation;
    private Map<String, List<String>> audioCodecPriorities;
    private TrackNotSupportedListener trackNotSupportedListener;
    private PlayerAdaptiveTrackSelection.TrackIndexSelector videoAdaptation;
    private Map<String, List<String>> videoCodecPriorities;

    /**
     * Static because it runs as the super() argument, before the instance exists. It copies
     * DEFAULT_WITHOUT_CONTEXT through an m_2 builder and changes only T.
     */
    private static n_2 buildParameters(PlayerConfig playerConfig) {
        boolean disableMainContentDecoding = !playerConfig.getTweaksConfig().getEnableMainContentDecodingDuringAds();
        n_2 defaults = n_2.DEFAULT_WITHOUT_CONTEXT;
        defaults.getClass();
        m_2 builder = new m_2(defaults);
        // T is the inverse of the tweak: enabling main content decoding during ads sets T to
        // false.
        builder.T = disableMainContentDecoding;
        return new n_2(builder);
    }

    // Emsg tracks carry the id of their parent track followed by ":emsg"
    private static String getEmsgTrackId(v_2 format) {
        // Returns null unless the format has the emsg MIME type and a non-null id ending in the
        // suffix, and callers treat null as "not an emsg track".
        if (!"application/x-emsg".equals(format.sampleMimeType) || format.id == null || !format.id.endsWith(":emsg")) {
            return null;
        }
        String id = format.id;
        // Cuts off the 5 characters of ":emsg", so "video_1:emsg" becomes "video_1".
        return id.substring(0, id.length() - 5);
    }

    /**
     * Adds or replaces the list for one id in whichever map is current. Because
     * setAudioCodecPriorities stores the caller's map itself, this writes into that map.
     */
    public void putAudioCodecPriorities(String id, List<String> list) {
        this.audioCodecPriorities.put(id, list);
    }

    public void putVideoCodecPriorities(String id, List<String> list) {
        this.videoCodecPriorities.put(id, list);
    }

    public void refreshTracks() {
        invalidate();
    }

    public void removeAudioCodecPriorities(String id) {
        this.audioCodecPriorities.remove(id);
    }

    public void removeVideoCodecPriorities(String id) {
        this.videoCodecPriorities.remove(id);
    }

    /**
     * Keeps the given map reference, so later changes made by its owner show up in
     * getAudioCodecPriorities.
     */
    public void setAudioCodecPriorities(Map<String, List<String>> map) {
        this.audioCodecPriorities = map;
    }

    public void setParametersModifier(AdParametersModifier adParametersModifier) {
        this.adParametersModifier = adParametersModifier;
    }

    public void setTrackNotSupportedListener(TrackNotSupportedListener trackNotSupportedListener) {
        this.trackNotSupportedListener = trackNotSupportedListener;
    }

    public void setVideoCodecPriorities(Map<String, List<String>> map) {
        this.videoCodecPriorities = map;
    }

    public AdAwareTrackSelector(Context context, com.bitmovin.media3.exoplayer.trackselection.v_2 trackSelectionFactory, PlayerConfig playerConfig) {
        super(buildParameters(playerConfig), trackSelectionFactory, context);
        VideoAdaptation videoAdaptation = playerConfig.getAdaptationConfig().getVideoAdaptation();
        // With no video adaptation configured, videoAdaptation stays null, and selectTracks passes
        // that value as is to video selections.
        if (videoAdaptation != null) {
            this.videoAdaptation = new VideoAdaptationTrackSelector(videoAdaptation);
        }
    }

    @Override // com.bitmovin.media3.exoplayer.trackselection.o_2
    public List<String> getAudioCodecPriorities(String id) {
        // Ids without an entry get the immutable empty list rather than null.
        List<String> list = this.audioCodecPriorities.get(id);
        return list != null ? list : Collections.EMPTY_LIST;
    }

    @Override
    public n_2 getParameters(H_2 mediaPeriodId, S0_2 timeline, z_2 mappedTrackInfo) {
        AdParametersModifier modifier;
        n_2 parameters = super.getParameters(mediaPeriodId, timeline, mappedTrackInfo);
        String mediaItemId = TimelineExtensions.getMediaItemId(timeline, mediaPeriodId);
        // The modifier runs only when the timeline yields a media item id for this period and a
        // modifier is set. Otherwise the base parameters pass through unchanged.
        return (mediaItemId == null || (modifier = this.adParametersModifier) == null) ? parameters : modifier.applyAdParameters(parameters, mediaItemId, mediaPeriodId, mappedTrackInfo);
    }

    @Override // com.bitmovin.media3.exoplayer.trackselection.o_2
    public List<String> getVideoCodecPriorities(String id) {
        List<String> list = this.videoCodecPriorities.get(id);
        return list != null ? list : Collections.EMPTY_LIST;
    }

    @Override
    public void onTrackNotSupportedForAdaptation(String id, v_2 format) {
        // Reads the field once, so the null check and the call use the same listener. Nothing is
        // reported when no listener is set.
        TrackNotSupportedListener trackNotSupportedListener = this.trackNotSupportedListener;
        if (trackNotSupportedListener != null) {
            trackNotSupportedListener.onTrackNotSupported(id, format);
        }
    }

    @Override
    public Pair selectTracks(z_2 mappedTrackInfo, int[][][] formatSupports, int[] mixedMimeTypeSupports, H_2 mediaPeriodId, S0_2 timeline, Boolean keepSelection) {
        Pair result = super.selectTracks(mappedTrackInfo, formatSupports, mixedMimeTypeSupports, mediaPeriodId, timeline, keepSelection);
        // A kept selection returns the base result as is, without reassigning listeners.
        if (keepSelection.booleanValue()) {
            return result;
        }
        // result.second is indexed by renderer, matching mappedTrackInfo.c. Entries that are not
        // PlayerAdaptiveTrackSelection, and track types other than 1 and 2, are left untouched.
        for (int rendererIndex = 0; rendererIndex < ((w_2[]) result.second).length; rendererIndex++) {
            w_2 selection = ((w_2[]) result.second)[rendererIndex];
            if (selection instanceof PlayerAdaptiveTrackSelection) {
                // 1 is an audio renderer, 2 a video renderer
                int trackType = mappedTrackInfo.c[rendererIndex];
                if (trackType == 1) {
                    ((PlayerAdaptiveTrackSelection) selection).setListener(this.audioAdaptation);
                } else if (trackType == 2) {
                    ((PlayerAdaptiveTrackSelection) selection).setListener(this.videoAdaptation);
                }
            }
        }
        return result;
    }

    @Override
    public boolean shouldExcludeOtherTrack(v_2 format, String id, String otherId) {
        String emsgTrackId = getEmsgTrackId(format);
        // True only for an emsg format whose parent id matches neither id nor otherId. With format
        // id "a:emsg", ids "b" and "c" give true, while id "a" gives false. Non-emsg formats never
        // cause exclusion.
        return (emsgTrackId == null || emsgTrackId.equals(id) || emsgTrackId.equals(otherId)) ? false : true;
    }

    /**
     * Receives the id and format passed to onTrackNotSupportedForAdaptation, once registered
     * through setTrackNotSupportedListener.
     */
    public interface TrackNotSupportedListener {
        void onTrackNotSupported(String id, v_2 format);
    }
}
