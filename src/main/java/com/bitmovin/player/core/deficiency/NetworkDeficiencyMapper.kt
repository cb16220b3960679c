/*
 * Converts a playback exception into deficiency data. Request and response details are attached
 * when an A_2 appears in the source exception's cause chain. findHttpResponse follows the chain
 * and converts the first A_2 it reaches. If there is none, the source exception itself is wrapped
 * in ThrowableDeficiencyData.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.media3.datasource.A_2
import com.bitmovin.media3.exoplayer.ExoPlaybackException
import com.bitmovin.player.api.deficiency.DeficiencyData
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.core.exoplayer.toHttpMethodName
import java.util.Collections
import java.util.IdentityHashMap

internal fun ExoPlaybackException.toDeficiencyData(): DeficiencyData {
    val httpResponse = sourceException.findHttpResponse()

    return httpResponse?.let {
        NetworkDeficiencyData(httpResponse, sourceException)
    } ?: ThrowableDeficiencyData(sourceException)
}

// Walks the cause chain; the identity set stops on cyclic causes.
internal tailrec fun Throwable?.findHttpResponse(
    visited: MutableSet<Throwable> = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
): HttpResponse? {
    if (this == null) return null

    if (!visited.add(this)) return null

    return when (this) {
        is A_2 -> toHttpResponse()
        else -> cause.findHttpResponse(visited)
    }
}

private fun A_2.toHttpResponse(): HttpResponse {
    // The same URI string is used both for the request and as the response URL.
    val uri = dataSpec.uri
    return HttpResponse(
        HttpRequest(
            uri.toString(),
            dataSpec.httpRequestHeaders,
            dataSpec.httpBody,
            dataSpec.toHttpMethodName()
        ),
        uri.toString(),
        responseCode,
        headerFields?.mapNotNull {
            // Header entries with a null key are dropped, and multi-valued headers are joined with
            // commas. For example, two values a and b become "a,b".
            it.key?.to(it.value.joinToString(","))
        }?.toMap() ?: emptyMap(),
        responseBody
    )
}
