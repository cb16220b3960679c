package com.bitmovin.player.core.factories

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.playback.MutableState
import com.bitmovin.player.core.playback.PlaybackStateStore
import com.bitmovin.player.core.playlist.toInternalSources
import com.bitmovin.player.core.source2.PlaybackService
import com.bitmovin.player.core.source2.PlaybackServiceTarget

internal abstract class PlaylistFactory {
    companion object {
        /**
         * Each playlist source is mapped to its id. For sources A and B, sources holds [A.id,
         * B.id] and originalSources gets a separate copy made by toList(), so the two states do
         * not share one list. Preload is taken from adaptationConfig.
         */
        fun createPlaylistState(playerConfig: PlayerConfig, playlistConfig: PlaylistConfig) = toInternalSources(playlistConfig).map {
            it.id
        }.let { sources ->
            // All other state entries keep their defaults
            PlaybackStateStore(
                sources = MutableState(sources),
                originalSources = MutableState(sources.toList()),
                preload = MutableState(playerConfig.adaptationConfig.preload),
            )
        }

        /**
         * Does the same as PlaybackServiceFactory.attachTimeService but takes a
         * PlaybackServiceTarget: it attaches first, then returns the same object.
         */
        fun attachTimeService(playbackService: PlaybackServiceTarget, timeService: LatencySynchronizer): PlaybackService {
            timeService.attachTo(playbackService)

            return playbackService
        }
    }
}
