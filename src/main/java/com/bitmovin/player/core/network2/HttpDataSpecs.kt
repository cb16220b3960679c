package com.bitmovin.player.core.network2

import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.core.exoplayer.toHttpMethodCode
import com.bitmovin.player.core.util.toUri

/**
 * Builds a [DataSpec] from an [HttpRequest].
 * Returns a copy of [dataSpec] with the URL, method, body and headers taken from [request].
 */
internal fun createDataSpec(
    dataSpec: DataSpec,
    request: HttpRequest,
): DataSpec = buildDataSpec(dataSpec, request)

private fun buildDataSpec(dataSpec: DataSpec, request: HttpRequest): DataSpec =
    dataSpec.buildUpon()
        .setUri(request.url.toUri())
        .setHttpMethod(request.method.toHttpMethodCode())
        .setHttpBody(request.body)
        .setHttpRequestHeaders(request.headers ?: emptyMap())
        .build()
