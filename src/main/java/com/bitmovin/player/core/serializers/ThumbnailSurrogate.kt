package com.bitmovin.player.core.serializers

import android.net.Uri
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name independent of this class's package.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.ThumbnailSurrogate")
internal class ThumbnailSurrogate(
    val start: Double,
    val end: Double,
    /**
     * The Uri for the thumbnail image
     */
    @SerialName("url")
    @Contextual
    val uri: Uri,
    /**
     * The text to be overlaid over the thumbnail
     */
    val text: String,
) {
    // -1 marks an unset value, which is left out when encoding

    /**
     * The  horizontal offset of the thumbnail
     */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var x = -1
        get() {
            return field
        }
        set(value) {
            // Any negative value collapses to -1, so -1 is the only unset marker. For example, x =
            // -5 is stored as -1 and is then left out when encoding.
            field = when (value < 0) {
                true -> -1
                else -> value
            }
        }

    /**
     * The vertical offset of the thumbnail
     */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var y = -1
        get() {
            return field
        }
        set(value) {
            field = when (value < 0) {
                true -> -1
                else -> value
            }
        }

    /**
     * The width of the thumbnail
     */
    @SerialName("w")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var width = -1
        get() {
            return field
        }
        set(value) {
            field = when (value < 0) {
                true -> -1
                else -> value
            }
        }

    /**
     *  The height of the thumbnail
     */
    @SerialName("h")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var height = -1
        get() {
            return field
        }
        set(value) {
            field = when (value < 0) {
                true -> -1
                else -> value
            }
        }

    /**
     * Assigning through the setters normalises negative offsets and sizes. The primary constructor
     * leaves all four at -1.
     */
    constructor(start: Double, end: Double, x: Int, y: Int, width: Int, height: Int, uri: Uri, text: String) : this(start, end, uri, text) {
        this.x = x
        this.y = y
        this.width = width
        this.height = height
    }
}
