package com.bitmovin.player.core.playback2

/**
 * State checks for playback states.
 */
internal object PlaybackStates {

    /**
     * Returns true if the playback state is [PlaybackState.Play], [PlaybackState.Playing]
     * or [PlaybackState.Stalled].
     */
    fun isActive(state: PlaybackState): Boolean {
        // Stalled counts as active, so a stall is not treated as stopped playback.
        return setOf(
            PlaybackState.Play,
            PlaybackState.Playing,
            PlaybackState.Stalled
        ).contains(state)
    }
}
