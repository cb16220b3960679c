package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin package, identifies this type in encoded data. Changing it
 * changes the encoded form.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.TextInformationFrameSurrogate")
internal data class TextInformationFrameSurrogate(
    /**
     * The metadata description.
     */
    val description: String?,
    /**
     * The value of this TextInformationFrame.
     */
    val value: String,
    /**
     * The identifier of the metadata tag.
     */
    val id: String,
    /**
     * The type of the frame.
     */
    val type: String,
)
