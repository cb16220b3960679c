package com.bitmovin.player.core.serializers

import android.graphics.Bitmap
import com.bitmovin.player.media.subtitle.vtt.VttProperties
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * styledText is transient, so it is never encoded and always decodes as null. image and
 * vttProperties need contextual serializers registered at runtime, and vttProperties has no default.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.CueEventSurrogate")
internal data class CueEventSurrogate(
    val start: Double,
    val end: Double,
    val text: String? = null,
    @Transient val styledText: CharSequence? = null,
    val html: String? = null,
    @Contextual val image: Bitmap? = null,
    @SerialName("vtt") @Contextual val vttProperties: VttProperties
)
