/*
 * Holds stateless helpers for time unit conversion and formatting, subtitle MIME detection from
 * URL extensions, cast connection checks, and reading stored offline stream keys. Each function
 * depends only on its arguments, plus the track state file for offline keys.
 */
package com.bitmovin.player.core.util

import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.files.TrackStateStore
import com.bitmovin.player.core.offline5.OfflineHelperFactory
import com.bitmovin.player.core.offline5.OfflineSourceConfigHelper
import la.e_2
import java.util.regex.Pattern

internal object PlayerUtils {

    @JvmStatic
    fun microsToSeconds(microseconds: Long): Double {
        // For example, 1500000 µs gives 1.5 s.
        return microseconds.toDouble() / 1000000
    }

    fun toSeconds(milliseconds: Long): Double {
        return milliseconds.toDouble() / 1000
    }

    @JvmStatic
    fun toMillis(seconds: Double): Long {
        // toLong truncates toward zero, so 1.9999 s gives 1999 ms.
        return (seconds * 1000).toLong()
    }

    fun getSubtitleMimeType(url: String?): String? {
        if (url == null) return null

        // The extension must end the URL or come before a query string, so "a.vtt?x=1" matches and
        // "a.vtt/x" does not; vtt is tested before ssa and ttml.
        val vttPattern = Pattern.compile("\\.vtt($|\\?.*$)", Pattern.CASE_INSENSITIVE)
        val ssaPattern = Pattern.compile("\\.ssa($|\\?.*$)", Pattern.CASE_INSENSITIVE)
        val ttmlPattern = Pattern.compile("\\.(ttml|xml)($|\\?.*$)", Pattern.CASE_INSENSITIVE)

        if (vttPattern.matcher(url).find()) {
            return MimeTypes.TEXT_VTT
        }
        if (ssaPattern.matcher(url).find()) {
            return MimeTypes.TEXT_SSA
        }
        if (ttmlPattern.matcher(url).find()) {
            return MimeTypes.APPLICATION_TTML
        }
        return null
    }

    /**
     * Checks if the CastSession is established
     * @param castSession The CastSession which should be checked
     * @return true if the CastSession is established, otherwise false
     */
    @JvmStatic
    fun isConnected(castSession: e_2?): Boolean {
        // A null session counts as not connected.
        return castSession?.isConnected ?: false
    }

    fun getOfflineStreamKeys(sourceConfig: SourceConfig): List<StreamKey>? {
        // Only offline configs restricted to offline playback yield keys; all others get null.
        if (sourceConfig !is OfflineSourceConfig || !sourceConfig.isRestrictToOffline) return null

        val store = TrackStateStore(OfflineSourceConfigHelper.getTrackStateFile(sourceConfig))
        // Entries whose state is not a StreamKey are dropped.
        return store.read(*OfflineHelperFactory.SOURCE_FACTORIES)!!
            .filter { it.state is StreamKey }
            .map { it.state as StreamKey }
    }

    @JvmStatic
    fun toPairList(map: Map<*, *>): List<android.util.Pair<*, *>> {
        return map.map { (key, value) ->
            android.util.Pair.create(key, value)
        }
    }

    @JvmStatic
    fun equalsSafe(o1: Any?, o2: Any?): Boolean {
        return if (o1 == null) o2 == null else o1 == o2
    }

    @JvmStatic
    fun formatTime(milliseconds: Long): String {
        val builder = StringBuilder()
        // For 3723450 ms: totalSeconds 3723, millis 450, minutes 62, seconds 3, hours 1, so
        // minutes becomes 2 and the text is "1:02:03.450".
        val totalSeconds = milliseconds / 1000
        val millis = milliseconds - 1000 * totalSeconds
        var minutes = totalSeconds / 60
        val seconds = totalSeconds - minutes * 60
        val hours = minutes / 60
        if (hours > 0) {
            minutes -= 60 * hours
            builder.append(hours)
            builder.append(":")
        }

        builder.append(String.format("%02d:%02d.%03d", minutes, seconds, millis))

        // Strip trailing zeros of the fraction, keeping at least one digit after the dot
        var i = builder.length - 1
        // "1:02:03.450" becomes "1:02:03.45". For "00:05.000" every zero is removed and the loop
        // reaches the dot, so one '0' is appended and the result is "00:05.0".
        while (i > 0) {
            if (builder[i] == '0') {
                builder.deleteCharAt(i)
            } else if (builder[i] == '.') {
                builder.append('0')
                break
            } else {
                break
            }
            i--
        }

        return builder.toString()
    }
}
