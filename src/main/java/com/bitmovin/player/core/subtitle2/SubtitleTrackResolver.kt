/*
 * Builds the side-loaded and manifest subtitle lists for one source from the player's track
 * groups. Non-empty text groups are translated into SubtitleTracks using the source config, the
 * forced-subtitle callback and the label resolver. They are then split by whether the source
 * config describes them. The source config and callback are read once at construction, so the
 * source id must already be known to the playlist at that point.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Tracks
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.subtitle.ForcedSubtitleCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.quality.SourceIdResolver
import com.bitmovin.player.core.source2.PlaylistSources

internal class SubtitleTrackResolver(
    playerConfig: PlayerConfig,
    sourceId: String,
    sourceProvider: PlaylistSources,
    private val subtitleTrackLabelProvider: SourceIdResolver,
) : SubtitleListFactory {

    private val sourceConfig: SourceConfig = sourceProvider.getSourceById(sourceId).config
    private val forcedSubtitleCallback: ForcedSubtitleCallback =
        playerConfig.playbackConfig.forcedSubtitleCallback

    override fun create(
        trackGroupInfos: List<Tracks.Group>
    ): TranslatedSubtitleTracks {
        val textGroupInfos = trackGroupInfos.filter {
            // Only text groups with at least one format are translated, so an empty group adds
            // nothing.
            it.mediaTrackGroup.type == C.TRACK_TYPE_TEXT && it.mediaTrackGroup.length > 0
        }

        val mediaTracks = textGroupInfos.flatMap { trackGroupInfo ->
            val trackGroupMetadata = trackGroupInfo.mediaTrackGroup
            translateTracks(
                tracks = trackGroupMetadata,
                sourceConfig = sourceConfig,
                forcedSubtitleCallback = forcedSubtitleCallback,
                sourceIdResolver = subtitleTrackLabelProvider,
            )
        }

        // Tracks the source config describes are listed; all other media tracks are kept as
        // manifest tracks rather than discarded.
        val (subtitleTracksInSourceConfig, hiddenSubtitleTracks) = mediaTracks.partition { subtitleTrack ->
            hasSubtitleTrack(sourceConfig, subtitleTrack)
        }

        // Source config tracks without a URL come first, followed by the media tracks they describe
        val subtitleTracks = sourceConfig.subtitleTracks.filter { subtitleTrack ->
            subtitleTrack.url.isNullOrEmpty()
        } + subtitleTracksInSourceConfig

        // Example: a config with URL-less track A, plus media tracks M1 that the config describes
        // and M2 that it does not, gives side-loaded [A, M1] and manifest [M2].
        return TranslatedSubtitleTracks(
            sideLoadedSubtitleTracks = subtitleTracks,
            manifestSubtitleTracks = hiddenSubtitleTracks,
        )
    }
}
