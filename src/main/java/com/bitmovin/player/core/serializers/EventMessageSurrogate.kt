package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable surrogate holding the fields of an event message.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.EventMessageSurrogate")
internal data class EventMessageSurrogate(
    val schemeIdUri: String,
    val value: String,
    val durationMs: Long?,
    val id: Long,
    val messageData: ByteArray,
    val type: String,
)
