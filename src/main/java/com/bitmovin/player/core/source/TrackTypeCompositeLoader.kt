/*
 * Extends the composite loader with a lookup from track type to the loaders carrying that type, so
 * buffered and buffer-start positions can be read per type, with audio and video shortcuts. The
 * lookup is built once at construction. A flag can switch off buffer reevaluation.
 */
package com.bitmovin.player.core.source

import android.util.SparseArray
import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.hls.v_2
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoader
import com.bitmovin.media3.exoplayer.source.SequenceableLoader
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSampleStream

internal class TrackTypeCompositeLoader(
    loaders: List<SequenceableLoader>,
    loaderTrackTypes: List<List<Int?>>,
) : CompositeSequenceableLoader(loaders, loaderTrackTypes) {

    /**
     * Each loader gets one track type: its primary type for ChunkSampleStream and v_2 loaders,
     * otherwise TRACK_TYPE_UNKNOWN.
     */
    constructor(vararg loaders: SequenceableLoader) : this(loaders.toList(), loaders.map {
        when (it) {
            is ChunkSampleStream<*> -> listOf(it.primaryTrackType)
            is v_2 -> listOf(it.primaryTrackType)
            else -> listOf(C.TRACK_TYPE_UNKNOWN)
        }
    })

    // Loaders grouped by each track type they provide samples for
    private val loadersByTrackType = SparseArray<MutableList<CompositeSequenceableLoader.SequenceableLoaderWithTrackTypes>>()

    // When false, reevaluateBuffer does nothing
    var rebufferingAllowed: Boolean = true

    /**
     * Must stay below the loadersByTrackType initializer, since Kotlin runs property initializers
     * and init blocks in declaration order.
     */
    init {
        indexLoadersByTrackType()
    }

    val audioBufferedPositionUs: Long
        get() = this.getBufferedPositionUsForTrackType(C.TRACK_TYPE_AUDIO)

    val audioBufferStartPositionUs: Long
        get() = this.getBufferStartPositionUsForTrackType(C.TRACK_TYPE_AUDIO)

    fun getBufferedPositionUsForTrackType(trackType: Int): Long {
        // With no loader of this type, falls back to the position across all loaders.
        val loaders = loadersByTrackType[trackType]
            ?: return bufferedPositionUs
        // Long.MAX_VALUE is passed as the starting value for the minimum over this type's loaders.
        return BufferPositions.minBufferedPositionUs(loaders, Long.MAX_VALUE)
    }

    fun getBufferStartPositionUsForTrackType(trackType: Int): Long {
        val loaders = loadersByTrackType[trackType]
            ?: return bufferStartPositionUs
        // Long.MIN_VALUE likewise seeds the maximum buffer start over the matching loaders.
        return BufferPositions.maxBufferStartUs(loaders, Long.MIN_VALUE)
    }

    val videoBufferedPositionUs: Long
        get() = this.getBufferedPositionUsForTrackType(C.TRACK_TYPE_VIDEO)

    val videoBufferStartPositionUs: Long
        get() = this.getBufferStartPositionUsForTrackType(C.TRACK_TYPE_VIDEO)

    override fun reevaluateBuffer(positionUs: Long) {
        if (!rebufferingAllowed) {
            return
        }

        super.reevaluateBuffer(positionUs)
    }

    private fun indexLoadersByTrackType() {
        for (loaderWithTrack in loadersWithTrackTypes) {
            for (trackType in loaderWithTrack.trackTypes) {
                // A loader listing several types, for example audio and video, is added to each
                // type's list; put stores the list the first time it is created.
                val loaders = loadersByTrackType.get(trackType) ?: mutableListOf()
                loaders.add(loaderWithTrack)
                loadersByTrackType.put(trackType, loaders)
            }
        }
    }
}
