/*
 * Wraps a playback-level store, registering one SourceState on construction and reading it back by
 * class and that state's id.
 */
package com.bitmovin.player.core.playback

class SourceStore(
    private val store: PlaybackStateStore,
    sourceState: SourceState,
) : SourceStateStore, PlaybackStateStore by store {

    /**
     * The id is required because source states are stored and found by class plus id; a null id
     * makes construction throw IllegalArgumentException.
     */
    private val sourceId: String =
        requireNotNull(sourceState.id) { "SourceState.id must not be null" }

    init {
        addState(sourceState)
    }

    override val sourceState: SourceState
        get() = store.getState(SourceState::class, sourceId) as SourceState
}
