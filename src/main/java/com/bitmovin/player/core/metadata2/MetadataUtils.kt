/*
 * Helpers that map a metadata time inside a playlist period to a presentation time, and that read
 * a metadata type. The time mapping needs the source's window information and the period in the
 * current timeline, and it returns null if either is missing.
 */
package com.bitmovin.player.core.metadata2

import app.dispatch5.f0_2
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.getPeriodForUid
import com.bitmovin.player.core.live.getSpan
import com.bitmovin.player.core.live.isStatic
import com.bitmovin.player.core.live.withSourceOffsetSeconds
import com.bitmovin.player.core.playback.SourceRegistry
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.source.PeriodUid
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.util.toDoubleSeconds

internal object MetadataUtils {

    fun resolvePresentationTime(
        seconds: Double,
        source: ManagedSource,
        playlistUid: PeriodUid.PlaylistUid,
        registry: SourceRegistry,
        player: MediaPlayerCore,
    ): Double? = computePresentationTime(seconds, source, playlistUid, registry, player)

    fun getMetadataType(metadata: Metadata): String? = findMetadataType(metadata)

    private fun computePresentationTime(
        seconds: Double,
        source: ManagedSource,
        playlistUid: PeriodUid.PlaylistUid,
        registry: SourceRegistry,
        player: MediaPlayerCore,
    ): Double? {
        val sourceState = registry.createSession<SourceState>(source.id)
        val windowInfo = sourceState.windowInformation.value ?: return null

        val activePeriod = player.currentTimeline.getPeriodForUid(playlistUid.uid)
            ?: return null
        // The period's position in the window, passed through usToMs, is added to the window span.
        // The sum is converted to seconds before the given seconds are added.
        val activePeriodTimestamp = f0_2.usToMs(activePeriod.positionInWindowUs) + windowInfo.getSpan()

        // Static windows use that sum directly; other windows pass it through
        // withSourceOffsetSeconds with the source type.
        return if (windowInfo.isStatic()) {
            activePeriodTimestamp.toDoubleSeconds() + seconds
        } else {
            windowInfo
                .withSourceOffsetSeconds(
                    seconds = activePeriodTimestamp.toDoubleSeconds() + seconds,
                    sourceType = source.config.type,
                )
        }
    }

    private fun findMetadataType(metadata: Metadata): String? =
        metadata.get(0)?.type
}
