/*
 * Holds the five string fields of a comment frame as a serializable data class, registered under
 * the serial name given in @SerialName and not under its own package path.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.CommentFrameSurrogate")
internal data class CommentFrameSurrogate(
    val language: String,
    val description: String,
    val text: String,
    val id: String,
    val type: String
)
