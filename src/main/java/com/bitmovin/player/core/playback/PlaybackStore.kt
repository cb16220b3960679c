/*
 * Wraps a player-level store, registering the given PlaybackState on construction and reading it
 * back by class with a null id.
 */
package com.bitmovin.player.core.playback

class PlaybackStore(
    private val store: PlayerStateStore,
    playbackState: PlaybackState,
) : PlaybackStateStore, PlayerStateStore by store {

    init {
        addState(playbackState)
    }

    override val playbackState: PlaybackState
        get() = store.getState(PlaybackState::class, null) as PlaybackState
}
