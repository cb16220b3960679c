/*
 * Wraps a source registry, adding the given PlayerState on construction; every call not overridden
 * here goes straight to the wrapped registry.
 */
package com.bitmovin.player.core.playback

class PlayerStore(
    private val store: SourceRegistry,
    playerState: PlayerState,
) : PlayerStateStore, SourceRegistry by store {

    init {
        addState(playerState)
    }

    override val playerState: PlayerState
        get() = store.createSession(PlayerState::class, null) as PlayerState
}
