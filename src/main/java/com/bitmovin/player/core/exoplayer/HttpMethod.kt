/*
 * Converts between DataSpec HTTP method constants and their names for GET, POST and HEAD. Any
 * other code or name maps to GET, so a round trip is lossy for every other method.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.media3.datasource.DataSpec

internal fun DataSpec.toHttpMethodName(): String = when (httpMethod) {
    DataSpec.HTTP_METHOD_GET -> "GET"
    DataSpec.HTTP_METHOD_POST -> "POST"
    DataSpec.HTTP_METHOD_HEAD -> "HEAD"
    else -> "GET" // fallback
}

internal fun String.toHttpMethodCode(): Int = when (this) {
    "GET" -> DataSpec.HTTP_METHOD_GET
    "POST" -> DataSpec.HTTP_METHOD_POST
    "HEAD" -> DataSpec.HTTP_METHOD_HEAD
    else -> DataSpec.HTTP_METHOD_GET
}
