/*
 * Serializable data holder for subtitle track data with fixed wire names: language is written as
 * lang and isDefault as default. Each role uses a contextually registered serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SubtitleTrackSurrogate")
internal data class SubtitleTrackSurrogate(
    @SerialName("lang")
    val language: String?,
    val mimeType: String?,
    val isForced: Boolean,
    val url: String?,
    val label: String?,
    val id: String,
    @SerialName("default")
    val isDefault: Boolean,
    val roles: List<@Contextual MediaTrackRole>,
)
