/*
 * Decides from the sampleMimeType of a track selection's selected format whether audio is
 * selected.
 */
package com.bitmovin.player.core.quality;

public abstract class AudioTrackUtil {
    public static final boolean isAudioSelected(com.bitmovin.media3.exoplayer.trackselection.w_2 trackSelection) {
        return hasAudioMimeType(trackSelection);
    }

    /**
     * A null sampleMimeType yields false; otherwise the result is whatever Dk.E_2.K0 returns for
     * the MIME type and "audio".
     */
    private static  boolean hasAudioMimeType(com.bitmovin.media3.exoplayer.trackselection.w_2 trackSelection) {
        String str = trackSelection.getSelectedFormat().sampleMimeType;
        return str != null && Dk.E_2.K0(str, "audio", false, 2, (Object) null);
    }
}
