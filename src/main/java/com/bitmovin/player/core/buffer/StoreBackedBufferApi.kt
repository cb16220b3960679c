/*
 * Exposes buffer targets as store actions: setTargetLevel dispatches a forward or backward target
 * action, while getLevel reports no real level.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.playback.PlaybackAction2
import com.bitmovin.player.core.playback.PlayerState2

/**
 * Ignores target buffer level changes while the player is connected or connecting.
 */
internal class StoreBackedBufferApi(
    private val store: PlayerState2,
) : BufferApi {
    private val isBufferOverridden: Boolean
        get() = store.state.connectionState.value.isConnectedOrConnecting

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        // Always returns zero level and zero target for any type and media, regardless of store
        // state.
        return BufferLevel(0.0, 0.0, media, type)
    }

    override fun setTargetLevel(type: BufferType, targetLevel: Double) {
        if (isBufferOverridden) return

        // Used as an expression, this when must cover every BufferType, so a new type fails to
        // compile until a branch is added.
        return when (type) {
            BufferType.ForwardDuration ->
                store.dispatch(PlaybackAction2.SetForwardTargetBufferLevel(targetLevel = targetLevel))

            BufferType.BackwardDuration ->
                store.dispatch(PlaybackAction2.SetBackwardTargetBufferLevel(targetLevel = targetLevel))
        }
    }
}
