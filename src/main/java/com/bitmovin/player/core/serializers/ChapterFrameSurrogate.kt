/*
 * Flat, serializable record of an ID3 chapter frame's fields, written under a fixed serial name;
 * nested sub-frames are encoded polymorphically as Id3Frame subtypes.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.Id3Frame
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * subFrameCount is stored separately and is not checked against subFrames.size.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.ChapterFrameSurrogate")
internal data class ChapterFrameSurrogate(
    val chapterId: String,
    val startTimeMs: Int,
    val endTimeMs: Int,
    val startOffset: Long,
    val endOffset: Long,
    val subFrames: Array<@Polymorphic Id3Frame>,
    val subFrameCount: Int,
    val id: String,
    val type: String,
)
