/*
 * Converts the l value of a MediaInfo to seconds as a Double, or returns null when there is
 * nothing to convert.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.util.TimeUnits;
import com.google.android.gms.cast.MediaInfo;

public abstract class CastDurationUtils {
    public static final Double getDurationSeconds(MediaInfo mediaInfo) {
        MediaInfo mediaInfo2 = null;
        if (mediaInfo != null) {
            if (mediaInfo.l != -1) {
                mediaInfo2 = mediaInfo;
            }
        }
        if (mediaInfo2 != null) {
            return TimeUnits.toDoubleSeconds(mediaInfo2.l);
        }
        return null;
    }
}
