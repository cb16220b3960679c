package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare the data array by reference, not by content.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.BinaryFrameSurrogate")
internal data class BinaryFrameSurrogate(
    /**
     * The metadata data.
     */
    val data: ByteArray,
    /**
     * The identifier of the metadata tag.
     */
    val id: String,
    /**
     * The type of the frame.
     */
    val type: String,
)
