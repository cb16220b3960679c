/*
 * Attaches the latency synchronizer to the playback controller and returns that same controller as
 * a PlaybackService.
 */
package com.bitmovin.player.core.factories

import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.source2.CastPlaybackController
import com.bitmovin.player.core.source2.PlaybackService

internal abstract class PlaybackServiceFactory {
    companion object {
        fun attachTimeService(playbackService: CastPlaybackController, timeService: LatencySynchronizer): PlaybackService {
            timeService.attachTo(playbackService)

            return playbackService
        }
    }
}
