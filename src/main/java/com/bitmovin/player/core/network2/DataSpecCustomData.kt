package com.bitmovin.player.core.network2

import com.bitmovin.player.api.network.HttpRequestType

/**
 * Custom data of a data spec that carries the [HttpRequestType] of the request.
 */
internal data class DataSpecCustomData(
    val httpRequestType: HttpRequestType,
)
