/*
 * Converts a parsed HLS interstitial into the player's internal ad item. The entry point builds
 * one interstitial source with its id, duration, asset source and metadata. It then derives the
 * position, playout behaviour, ad kind and flags from the cue and restriction values. Unset media3
 * times (C.TIME_UNSET) become null rather than being used as numbers.
 */
package com.bitmovin.player.core.hls2

import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Interstitial
import com.bitmovin.player.core.ads4.AdKind
import com.bitmovin.player.core.ads4.EstimatedDuration
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.LimitedDuration
import com.bitmovin.player.core.ads4.PlayoutBehavior
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.util.TimeUnits
import kotlin.time.Duration
import kotlin.time.Duration.Companion.microseconds

internal object InterstitialMapper {
    /**
     * Creates an [InternalAdItem] from an [Interstitial].
     */
    fun toInterstitial(interstitial: Interstitial, startTime: Double): InternalAdItem {
        return buildInterstitial(interstitial, startTime)
    }

    private fun buildInterstitial(interstitial: Interstitial, startTime: Double): InternalAdItem {
        val source = listOf(
            SourceConfig2.InterstitialSource(
                id = interstitial.id,
                duration = nullIfUnset(interstitial.durationUs)?.let { TimeUnits.toDoubleSeconds(TimeUnits.secondsFromMillis(it)) },
                assetSource = interstitial.toAssetSource(),
                metadata = interstitial.clientDefinedAttributes.toMetadataMap(),
            ),
        )

        // A cue containing ONCE marks one-time playback, the JUMP restriction allows user jumps,
        // and SKIP makes the ad Restricted instead of an AdBreak; the load timeout is fixed at
        // 10.0.
        return InternalAdItem(
            source = source,
            position = getCueLabel(interstitial, startTime),
            playoutDuration = toPlayoutBehavior(interstitial),
            loadTimeout = 10.0,
            oneTimePlayback = interstitial.cue.contains("ONCE"),
            allowUserJump = interstitial.restrictions.contains("JUMP"),
            adKind = if (interstitial.restrictions.contains("SKIP")) AdKind.Restricted else AdKind.AdBreak,
            totalDuration = nullIfUnset(interstitial.playoutLimitUs)?.let { TimeUnits.toDoubleSeconds(TimeUnits.secondsFromMillis(it)) },
        )
    }

    fun toOptionalLong(l: Long) = nullIfUnset(l)

    /**
     * C.TIME_UNSET is media3's marker for an absent time, so it maps to null.
     */
    private fun nullIfUnset(l: Long) = if (l == C.TIME_UNSET) null else l

    /**
     * Takes the first known length: the explicit duration, else end date minus start date clamped
     * at zero, else the planned duration. For example, a start of 5_000_000 and an end of
     * 3_000_000 gives 0.
     */
    private fun resolveDuration(interstitial: Interstitial): Duration? {
        val duration = if (interstitial.durationUs != C.TIME_UNSET) {
            interstitial.durationUs
        } else if (interstitial.endDateUnixUs != C.TIME_UNSET) {
            maxOf(interstitial.endDateUnixUs - interstitial.startDateUnixUs, 0)
        } else if (interstitial.plannedDurationUs != C.TIME_UNSET) {
            interstitial.plannedDurationUs
        } else {
            null
        }

        return duration?.microseconds
    }

    /**
     * resumeOffsetUs takes priority over playoutLimitUs. A limit keeps the resolved duration
     * alongside it, and with neither set, the resolved (possibly null) duration serves only as an
     * estimate.
     */
    private fun toPlayoutBehavior(interstitial: Interstitial): PlayoutBehavior {
        val duration = resolveDuration(interstitial)

        return when {
            interstitial.resumeOffsetUs != C.TIME_UNSET ->
                PlayoutBehavior.FixedDuration(interstitial.resumeOffsetUs.microseconds)

            interstitial.playoutLimitUs != C.TIME_UNSET ->
                LimitedDuration(interstitial.playoutLimitUs.microseconds, duration)

            else ->
                EstimatedDuration(duration)
        }
    }

    /**
     * Pre and post cues get fixed labels, and a cue with both markers is labelled pre. Any other
     * cue is labelled with its start time as text, for example 12.5 becomes "12.5".
     */
    private fun getCueLabel(interstitial: Interstitial, startTime: Double): String = when {
        interstitial.isPreCue() -> "pre"
        interstitial.isPostCue() -> "post"
        else -> startTime.toString()
    }
}
