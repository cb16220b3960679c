/*
 * Helpers that turn a Media3 LoadErrorInfo into the player's HTTP request model and request type,
 * and that test whether an error's HTTP status is listed as eligible for fallback.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.network2.DataSpecCustomData
import java.io.IOException

/**
 * isStatusCodeFallbackEligible is false for any exception without an HTTP response code, because
 * the safe cast yields null and a List<Int> never holds null. For example, a 404 checked against
 * [404, 503] gives true.
 */
internal object LoadErrorUtils {
    /**
     * Returns true if the given [exception] is an [HttpDataSource.InvalidResponseCodeException] and its
     * [HttpDataSource.InvalidResponseCodeException.responseCode] is contained in [statusCodes].
     */
    fun isStatusCodeFallbackEligible(
        exception: IOException,
        statusCodes: List<Int>,
    ): Boolean = statusCodes.contains((exception as? HttpDataSource.InvalidResponseCodeException)?.responseCode)

    fun getRequestType(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): HttpRequestType =
        loadErrorInfo.resolveRequestType()

    fun toHttpRequest(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): HttpRequest = loadErrorInfo.buildHttpRequest()

    private fun LoadErrorHandlingPolicy.LoadErrorInfo.resolveRequestType(): HttpRequestType {
        // Prefers the DataSpec carried by an HttpDataSourceException and otherwise uses the load
        // event's, so errors raised without an HTTP exception still resolve a type.
        val dataSourceException = exception as? HttpDataSource.HttpDataSourceException
        val dataSpec = dataSourceException?.dataSpec ?: loadEventInfo.dataSpec
        // A spec whose customData is not DataSpecCustomData, or carries no type, maps to
        // HttpRequestType.Unknown.
        return (dataSpec.customData as? DataSpecCustomData)
            ?.httpRequestType ?: HttpRequestType.Unknown
    }

    private fun LoadErrorHandlingPolicy.LoadErrorInfo.buildHttpRequest(): HttpRequest {
        // Unlike resolveRequestType, this always reads the load event's DataSpec, takes the URL
        // from loadEventInfo.uri and passes a null body.
        val dataSpec = loadEventInfo.dataSpec
        val httpMethod = dataSpec.toHttpMethodName()

        return HttpRequest(
            loadEventInfo.uri.toString(),
            dataSpec.httpRequestHeaders,
            null,
            httpMethod,
        )
    }
}
