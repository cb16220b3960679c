/*
 * Reads buffer levels from whichever playlist source is active at each call. Target-level changes
 * go to the wrapped limitedBufferApi and are not scoped to a source.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.source2.PlaylistSources

internal class SourceScopedBufferApi(
    private val sourceProvider: PlaylistSources,
    private val limitedBufferApi: BufferApi,
) : BufferApi {
    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return sourceProvider.getActiveSource().getLevel(type, media)
    }

    override fun setTargetLevel(type: BufferType, targetLevel: Double) {
        limitedBufferApi.setTargetLevel(type, targetLevel)
    }
}
