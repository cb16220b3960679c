/*
 * Turns one source's loader buffer positions into seconds for four metrics: video start, audio
 * end, audio start and video end. Each metric reads a raw loader timestamp and passes it through
 * resolveTimestamp to handle the two sentinel values. It then applies the DASH-live shift in
 * adjustForPeriodOffset and converts the result with microsToSeconds. For multi-period streams,
 * the start metrics return null and both end metrics use one joint position built from
 * ExoPlayerInfo. That joint value is given only when this source's id equals the active id.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.getMaxBitrate
import com.bitmovin.player.core.source.CompositeLoaderFactory
import com.bitmovin.player.core.util.microsToSeconds
import com.bitmovin.player.core.util.millisFromDoubleSeconds
import com.bitmovin.player.core.util.millisFromSeconds

// Marks a time that is not set.
private const val TIME_UNSET = -9223372036854775807L

/**
 * Translates the buffered start and end positions of a source's loader into seconds.
 */
internal class DefaultBufferPositionTranslator(
    private val sourceId: String,
    private val sourceStore: MediaState,
    private val loaderFactory: CompositeLoaderFactory,
) : ExoPlayerMetricsSource {
    /**
     * A custom getter is not smart-cast, so getSecondMetric and getFourthMetric copy it into a
     * local before the null check.
     */
    private val currentLoader
        get() = loaderFactory.activeLoader

    // Buffer start positions are not available for multi-period streams.
    override fun getFirstMetric(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Double? {
        if (exoPlayerInfo.isMultiPeriod) {
            return null
        }
        // A null loader, a null start position or a TIME_UNSET value each end the chain with null
        // instead of a shifted number.
        return currentLoader?.videoBufferStartPositionUs?.let(::resolveTimestamp)
            ?.let { adjustForPeriodOffset(it, exoPlayerInfo) }
            ?.microsToSeconds()
    }

    override fun getSecondMetric(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Double? {
        val loader = currentLoader
        // Multi-period is checked before the loader, so even with a loader present a multi-period
        // stream takes the joint position; only single-period sources without a loader use
        // bufferedPosition alone.
        val audioForwardTimestamp = when {
            exoPlayerInfo.isMultiPeriod -> getActiveSourceStartPosition(activeSourceId, exoPlayerInfo)
            loader == null -> getInactiveSourceStartPosition(activeSourceId, exoPlayerInfo)
            else -> loader.audioBufferedPositionUs
                .let(::resolveTimestamp)
                ?.let { adjustForPeriodOffset(it, exoPlayerInfo) }
        }
        return audioForwardTimestamp?.microsToSeconds()
    }

    override fun getThirdMetric(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Double? {
        if (exoPlayerInfo.isMultiPeriod) {
            return null
        }
        return currentLoader?.audioBufferStartPositionUs?.let(::resolveTimestamp)
            ?.let { adjustForPeriodOffset(it, exoPlayerInfo) }
            ?.microsToSeconds()
    }

    override fun getFourthMetric(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Double? {
        val loader = currentLoader
        // Mirrors getSecondMetric on the video side, so in multi-period both ends get the same
        // joint value.
        val videoForwardTimestamp = when {
            exoPlayerInfo.isMultiPeriod -> getActiveSourceStartPosition(activeSourceId, exoPlayerInfo)
            loader == null -> getInactiveSourceStartPosition(activeSourceId, exoPlayerInfo)
            else -> loader.videoBufferedPositionUs
                .let(::resolveTimestamp)
                ?.let { adjustForPeriodOffset(it, exoPlayerInfo) }
        }
        return videoForwardTimestamp?.microsToSeconds()
    }

    /**
     * For DASH live streams, shifts the timestamp by the period's position in the window
     * and by the window start time.
     */
    private fun adjustForPeriodOffset(timestamp: Long, exoPlayerInfo: ExoPlayerInfo) = if (exoPlayerInfo.isDashLiveStream) {
        // Both offsets go through millisFromSeconds before being added; any other stream type
        // keeps the timestamp unchanged.
        timestamp + exoPlayerInfo.periodPositionInWindow.millisFromSeconds() + exoPlayerInfo.windowStartTime.millisFromSeconds()
    } else {
        timestamp
    }

    private fun resolveTimestamp(timestamp: Long): Long? {
        // Long.MIN_VALUE and TIME_UNSET are distinct sentinels: the first is replaced by
        // getMaxBitrate of the source via millisFromDoubleSeconds, or null if that is null; the
        // second always becomes null; other values pass through.
        return when (timestamp) {
            Long.MIN_VALUE -> getMaxBitrate(sourceStore.source)?.millisFromDoubleSeconds()
            TIME_UNSET -> null
            else -> timestamp
        }
    }

    /**
     * Position from the window start time and the buffered position, only for the active source.
     */
    private fun getActiveSourceStartPosition(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Long? {
        // A non-active source gets TIME_UNSET, which resolveTimestamp turns into null.
        val timestamp = if (activeSourceId == this.sourceId) {
            (exoPlayerInfo.windowStartTime + exoPlayerInfo.bufferedPosition).millisFromSeconds()
        } else {
            TIME_UNSET
        }
        return resolveTimestamp(timestamp)
    }

    /**
     * Position from the buffered position alone, only for the active source.
     */
    private fun getInactiveSourceStartPosition(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo): Long? {
        // Same active-source check as above, but windowStartTime is not added.
        val timestamp = if (activeSourceId == this.sourceId) {
            (exoPlayerInfo.bufferedPosition).millisFromSeconds()
        } else {
            TIME_UNSET
        }
        return resolveTimestamp(timestamp)
    }
}
