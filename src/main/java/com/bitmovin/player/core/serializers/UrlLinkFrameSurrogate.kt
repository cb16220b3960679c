/*
 * A serializable URL link frame record, with a nullable description and required url, id and type
 * strings, stored under a fixed serial name.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.UrlLinkFrameSurrogate")
data class UrlLinkFrameSurrogate(
    val description: String?,
    val url: String,
    val id: String,
    val type: String,
)
