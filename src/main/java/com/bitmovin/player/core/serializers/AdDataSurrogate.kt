/*
 * Holds the four optional ad media fields (mimeType and three bitrates) as a serializable
 * implementation of AdData, so decoded ad data can be built from a plain structure without the
 * player's own AdData classes.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.BitmovinAdDataSurrogate")
internal data class BitmovinAdDataSurrogate(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
) : AdData {
    /**
     * Prints the same name as the serial name.
     */
    override fun toString(): String =
        "BitmovinAdDataSurrogate(mimeType=$mimeType, bitrate=$bitrate, minBitrate=$minBitrate, maxBitrate=$maxBitrate)"
}
