/*
 * Serializable key, value and type record with a fixed serial name; value may be null, and all
 * fields are private.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.ScteMessageSurrogate")
internal data class ScteMessageSurrogate(
    private val key: String,
    private val value: String?,
    private val type: String,
)
