package com.bitmovin.player.core.serializers

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized form of a DRM license URL together with its HTTP headers.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigContainer")
internal data class DrmConfigContainer(
    @SerialName("LA_URL") val licenseUrl: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) val headers: List<HttpHeader>? = null,
)
