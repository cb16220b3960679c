/*
 * Holds the dispatcher for the player's playback thread. The secondary constructor builds it with
 * the factory's createScheduler from the player's playback looper.
 */
package com.bitmovin.player.core.scope

import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.util.PlayerFactory
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provides a holder for the playback thread's dispatcher.
 */
internal class PlaybackThreadHolder(
    val playbackThreadDispatcher: CoroutineDispatcher
) {

    constructor(exoPlayer: MediaPlayerCore, dependencyCreator: PlayerFactory) :
        this(dependencyCreator.createScheduler(exoPlayer.getPlaybackLooper()))
}
