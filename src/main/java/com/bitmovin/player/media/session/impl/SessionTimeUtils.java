/*
 * Converts player and source state into the values a media session needs: playback position in
 * milliseconds, live offset, time-shift window, a live flag and metadata built from the source
 * config. Public methods only delegate to private helpers, and time math is done in seconds before
 * TimeUnits converts units. Live position is derived from the time-shift window rather than from
 * the current playback time.
 */
package com.bitmovin.player.media.session.impl;

import android.net.Uri;

import com.bitmovin.media3.common.T_2;
import com.bitmovin.media3.common.U_2;
import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.source.Source;

public abstract class SessionTimeUtils {
    /**
     * Copies title, description and poster from the source config into the builder; the poster
     * stays null when the config has no poster source.
     */
    private static final U_2 buildMediaMetadata(Source source) {
        T_2 builder = new T_2();
        builder.a = source.getConfig().getTitle();
        builder.g = source.getConfig().getDescription();
        builder.G = 6;
        String posterSource = source.getConfig().getPosterSource();
        builder.m = posterSource != null ? Uri.parse(posterSource) : null;
        return new U_2(builder);
    }

    private static final long computePositionMs(Player player) {
        // For live, position is window length minus shift size, e.g. max shift -60 s and shift -20
        // s give 60 - 20 = 40 s, which returns 40000 ms.
        if (player.isLive()) {
            return TimeUnits.secondsToMillis(getMaxTimeShiftAbs(player) - getTimeShiftMagnitude(player));
        }
        return TimeUnits.secondsToMillis(player.getCurrentTime());
    }

    private static final double computeLiveOffset(Player player) {
        // Absolute time plus shift size, minus window length, e.g. current time 10, offset 1000,
        // shift -5 and max shift -60 give 1010 + 5 - 60 = 955.
        return getAbsoluteTimeWithShift(player) - getMaxTimeShiftAbs(player);
    }

    private static final long secondsToMicrosOrUnset(double seconds) {
        // Any negative input takes this branch, while zero still converts normally to 0.
        if (seconds < 0.0d) {
            // Marker for an unset time.
            return -9223372036854775807L;
        }
        return TimeUnits.secondsToMicros(seconds);
    }

    private static final double getAbsolutePosition(Player player) {
        return player.getCurrentTime() + player.getPlaybackTimeOffsetToAbsoluteTime();
    }

    /**
     * Taking the absolute value makes the results independent of the sign the player reports shift
     * values with.
     */
    private static final double getTimeShiftMagnitude(Player player) {
        return Math.abs(player.getTimeShift());
    }

    private static final double getAbsoluteTimeWithShift(Player player) {
        return getAbsolutePosition(player) + getTimeShiftMagnitude(player);
    }

    private static final double getMaxTimeShiftAbs(Player player) {
        return Math.abs(player.getMaxTimeShift());
    }

    private static final boolean isInfiniteDuration(Source source) {
        // Only a positive-infinite duration counts as live, so finite and NaN durations both
        // return false.
        return source.getDuration() == Double.POSITIVE_INFINITY;
    }

    public static final long getPositionMs(Player player) {
        return computePositionMs(player);
    }

    public static final double getLiveOffset(Player player) {
        return computeLiveOffset(player);
    }

    public static final double getMaxTimeShift(Player player) {
        return getMaxTimeShiftAbs(player);
    }

    public static final boolean isLive(Source source) {
        return isInfiniteDuration(source);
    }

    public static final long secondsToMicros(double d) {
        return secondsToMicrosOrUnset(d);
    }

    public static final U_2 toMediaMetadata(Source source) {
        return buildMediaMetadata(source);
    }
}
