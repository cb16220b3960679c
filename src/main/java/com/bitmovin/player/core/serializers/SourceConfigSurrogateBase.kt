/*
 * Sealed base for source surrogates that maps constructor-only inputs to per-format URL fields and
 * an options container. Those inputs are transient, so only dash, hls, smooth, progressive and
 * options get serialized.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogateBase")
internal sealed class SourceConfigSurrogateBase(
    @Transient private val url: String? = null,
    @Transient private val type: SourceType? = null,
    @Transient private val posterString: String? = null,
    @Transient private val isPersistentPoster: Boolean = false,
    @Transient private val sourceOptions: SourceOptions? = null
) {
    var dash: String? = null
    var hls: String? = null
    var smooth: String? = null
    var progressive: String? = null
    var options: SourceOptionsContainer = SourceOptionsContainer()

    /**
     * Example: type Hls with url set leaves dash, smooth and progressive null and hls holding url;
     * a null type leaves all four null.
     */
    init {
        // Stores the URL in the field matching the source type.
        when (type) {
            SourceType.Progressive -> progressive = url
            SourceType.Smooth -> smooth = url
            SourceType.Hls -> hls = url
            SourceType.Dash -> dash = url
            null -> {}
        }
        // isPersistentPoster is copied only when a poster string was given; otherwise the
        // container keeps its own default.
        posterString?.let { options.isPersistentPoster = isPersistentPoster }
        sourceOptions?.let { sopts ->
            options.startOffset = sopts.startOffset
            options.startOffsetTimelineReference = sopts.startOffsetTimelineReference
        }
    }
}
