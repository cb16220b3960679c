// createSimpleEnumSerializer is not public in kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Encodes a field only when it differs from its default, and on decoding fills in the defaults for
 * absent fields, using one mask bit per element to tell which fields were present.
 */
internal object StyleConfigSerializer : KSerializer<StyleConfig> {

    /**
     * Each mask bit matches a descriptor index: index 0 ("ux") is bit 0, and so on up to index 5,
     * which is 0b100000 = 32.
     */
    private const val NOT_MARKED_DEFAULT_FIELD_MASK = 0b0001
    private const val CSS_FIELD_MASK = 0b0010
    private const val SUPPLEMENTAL_CSS_FIELD_MASK = 0b0100
    private const val JS_FIELD_MASK = 0b1000
    private const val HIDE_FIRST_FRAME = 0b00010000
    private const val SCALING_MODE = 0b00100000

    /**
     * All six elements are optional (true). The serial keys differ from the property names: "ux"
     * feeds isUiEnabled and "supplemental_css" feeds supplementalPlayerUiCss.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.ui.StyleConfig", null, 6).apply {
            addElement("ux", true)
            addElement("css", true)
            addElement("supplemental_css", true)
            addElement("js", true)
            addElement("hideFirstFrame", true)
            addElement("scalingMode", true)
        }

    override fun deserialize(decoder: Decoder): StyleConfig = decoder.decodeStructure(descriptor) {
        var fieldMarkers = 0
        // These starting values are placeholders. The value actually used for each field is chosen
        // by its mask bit in the constructor call below.
        var isUiEnabled = false
        var playerUiCss: String? = null
        var supplementalPlayerUiCss: String? = null
        var playerUiJs: String? = null
        var isHideFirstFrame: Boolean = false
        var scalingMode: ScalingMode? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    isUiEnabled = decodeBooleanElement(descriptor, 0)
                    fieldMarkers = fieldMarkers or NOT_MARKED_DEFAULT_FIELD_MASK
                }
                1 -> {
                    playerUiCss = decodeStringElement(descriptor, 1)
                    fieldMarkers = fieldMarkers or CSS_FIELD_MASK
                }
                2 -> {
                    // This is the only nullable element. An explicit null still sets its bit,
                    // which gives the same result as leaving the element out.
                    supplementalPlayerUiCss = decodeNullableSerializableElement(descriptor, 2, String.serializer(), supplementalPlayerUiCss)
                    fieldMarkers = fieldMarkers or SUPPLEMENTAL_CSS_FIELD_MASK
                }
                3 -> {
                    playerUiJs = decodeStringElement(descriptor, 3)
                    fieldMarkers = fieldMarkers or JS_FIELD_MASK
                }
                4 -> {
                    isHideFirstFrame = decodeBooleanElement(descriptor, 4)
                    fieldMarkers = fieldMarkers or HIDE_FIRST_FRAME
                }
                5 -> {
                    // The enum serializer is rebuilt on every call and reads the value by its
                    // constant name.
                    scalingMode = decodeSerializableElement(
                        descriptor,
                        5,
                        createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
                        scalingMode,
                    )
                    fieldMarkers = fieldMarkers or SCALING_MODE
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // For example, an input holding only css and scalingMode gives fieldMarkers = 0b100010 =
        // 34. isUiEnabled becomes true, playerUiJs takes the asset path, isHideFirstFrame becomes
        // false, and the other two fields come from the input. These defaults must stay identical
        // to the comparisons in serialize.
        StyleConfig(
            isUiEnabled = if ((fieldMarkers and NOT_MARKED_DEFAULT_FIELD_MASK) == 0) true else isUiEnabled,
            playerUiCss = if ((fieldMarkers and CSS_FIELD_MASK) == 0) "file:///android_asset/bitmovinplayer-ui.css" else playerUiCss!!,
            supplementalPlayerUiCss = if ((fieldMarkers and SUPPLEMENTAL_CSS_FIELD_MASK) == 0) null else supplementalPlayerUiCss,
            playerUiJs = if ((fieldMarkers and JS_FIELD_MASK) == 0) "file:///android_asset/bitmovinplayer-ui.js" else playerUiJs!!,
            isHideFirstFrame = if ((fieldMarkers and HIDE_FIRST_FRAME) == 0) false else isHideFirstFrame,
            scalingMode = if ((fieldMarkers and SCALING_MODE) == 0) ScalingMode.Fit else scalingMode!!,
        )
    }

    /**
     * A field is written only when it differs from its default or when the encoder asks for
     * defaults through shouldEncodeElementDefault, so a default StyleConfig normally encodes as an
     * empty structure.
     */
    override fun serialize(encoder: Encoder, value: StyleConfig) = encoder.encodeStructure(descriptor) {
        // The default for ux is true, so only false is written unless defaults are requested.
        if (shouldEncodeElementDefault(descriptor, 0) || !value.isUiEnabled) {
            encodeBooleanElement(descriptor, 0, value.isUiEnabled)
        }
        if (shouldEncodeElementDefault(descriptor, 1) || value.playerUiCss != "file:///android_asset/bitmovinplayer-ui.css") {
            encodeStringElement(descriptor, 1, value.playerUiCss)
        }
        // The default is null, so only a non-null string is written.
        if (shouldEncodeElementDefault(descriptor, 2) || value.supplementalPlayerUiCss != null) {
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.supplementalPlayerUiCss)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.playerUiJs != "file:///android_asset/bitmovinplayer-ui.js") {
            encodeStringElement(descriptor, 3, value.playerUiJs)
        }
        if (shouldEncodeElementDefault(descriptor, 4) || value.isHideFirstFrame) {
            encodeBooleanElement(descriptor, 4, value.isHideFirstFrame)
        }
        // Fit is treated as the default, matching the fallback used in deserialize.
        if (shouldEncodeElementDefault(descriptor, 5) || value.scalingMode != ScalingMode.Fit) {
            encodeSerializableElement(
                descriptor,
                5,
                createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
                value.scalingMode,
            )
        }
    }
}
