/*
 * Declares a serializable data class under a fixed serial name that holds an element id, root and
 * ordering flags, child ids, nested Id3Frame sub-frames, a sub-frame count, an id and a type.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.Id3Frame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.ChapterTocFrameSurrogate")
internal data class ChapterTocFrameSurrogate(
    private val elementId: String,
    private val isRoot: Boolean,
    private val isOrdered: Boolean,
    private val children: Array<String>,
    private val subFrames: Array<Id3Frame>,
    private val subFrameCount: Int,
    private val id: String,
    private val type: String,
)
