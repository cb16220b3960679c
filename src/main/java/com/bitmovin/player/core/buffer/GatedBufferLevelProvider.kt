package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.playback.MediaState

/**
 * Reports buffer levels of -1 while the player is connected or connecting,
 * otherwise delegates to the local buffer level provider.
 */
internal class GatedBufferLevelProvider(
    private val store: MediaState,
    private val localBufferLevelProvider: LocalBufferLevelProvider,
) : BufferLevelSource {
    private val isBufferOverridden: Boolean
        get() = store.state.connectionState.value.isConnectedOrConnecting

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        // While connected or connecting, level and target are both -1.0 for every type and media,
        // and the local provider is not consulted.
        return if (isBufferOverridden) BufferLevel(-1.0, -1.0, media, type)
        else localBufferLevelProvider.getLevel(type, media)
    }
}
