/*
 * Declares the flat serialized record of an audio track; each role is encoded by a serializer
 * looked up at runtime in the format's module.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps encoded output stable if the class moves.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.AudioTrackSurrogate")
private data class AudioTrackSurrogate internal constructor(
    val url: String?,
    val label: String?,
    val id: String,
    val default: Boolean,
    val lang: String?,
    val roles: List<@Contextual MediaTrackRole>
)
