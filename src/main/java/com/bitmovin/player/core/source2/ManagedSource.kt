/*
 * Extends the public Source contract with internal members: a buffer level lookup keyed by buffer
 * type and media type, a string id, a live flag, listener registration, a reset, a live config,
 * and properties exposing several typed collaborator objects. The interface declares no behaviour,
 * so implementers supply every member.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.audio.FormatMapper
import com.bitmovin.player.core.datasource.MediaSourceFactory
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.events.LoadListener
import com.bitmovin.player.core.source.DrmSessionManagerProvider
import com.bitmovin.player.core.util.Schedulable

internal interface ManagedSource : Source {

    fun getBufferLevel(bufferType: BufferType, mediaType: MediaType): BufferLevel

    fun getId(): String
    val isLive: Boolean

    fun setSourceListener(sourceListener: SourceListener)
    val eventEmitter: LoadListener
    val playbackMetrics: DrmSessionManagerProvider
    val mediaState: MediaSourceFactory
    val loadState: Schedulable
    fun reset()
    val liveConfig: SourceLiveConfig
    val sourceScheduler: SourceWarningSender
    val sourceConfigService: FormatMapper
}
