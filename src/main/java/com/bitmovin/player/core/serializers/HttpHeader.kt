/*
 * Holds one HTTP header as a serializable name and value, both nullable.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.Serializable

@Serializable
internal data class HttpHeader(
    val name: String?,
    val value: String?,
)
