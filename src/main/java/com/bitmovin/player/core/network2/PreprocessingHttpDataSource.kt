/*
 * Wraps an HttpDataSource so that the player's preprocess callback can rewrite each request and a
 * PreprocessedHttpDataSource can take over the response. open adds a user-agent header and the
 * request type to the DataSpec and turns it into an HttpRequest or a DrmRequest. It then lets the
 * callback replace that request, opens the base source and decides whether reads go through a
 * response processor. read, close and the response getters depend on the state left by the last
 * open, and setDrmInitData only affects requests built after it.
 */
package com.bitmovin.player.core.network2

import android.net.Uri
import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.drm.DrmRequest
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.deficiency.ErrorCategory
import com.bitmovin.player.core.deficiency.ErrorCategoryListener
import com.bitmovin.player.core.exoplayer.toHttpMethodName
import com.google.common.collect.ImmutableMap
import java.util.concurrent.ExecutionException

internal class PreprocessingHttpDataSource(
    private val userAgent: String,
    private val dataSourceType: HttpRequestType,
    private val baseDataSource: HttpDataSource,
    private val playerConfig: PlayerConfig,
    private val warningCallback: ErrorCategoryListener,
) : HttpDataSource {
    /**
     * When set, toHttpRequest builds a DrmRequest carrying these bytes as a PSSH box instead of a
     * plain HttpRequest.
     */
    private var drmInitData: ByteArray? = null
    /**
     * open sets this only when response preprocessing applies and resets it to null otherwise;
     * read and close use it when present.
     */
    private var responseProcessor: PreprocessedHttpDataSource? = null

    fun setDrmInitData(drmInitData: ByteArray?) {
        this.drmInitData = drmInitData
    }

    companion object {
        private fun findOrCreateCustomData(requestType: HttpRequestType, customData: DataSpecCustomData?): DataSpecCustomData =
            customData?.copy(httpRequestType = requestType) ?: DataSpecCustomData(requestType)
    }

    private fun toHttpRequest(dataSpec: DataSpec): HttpRequest {
        val uri = dataSpec.uri.toString()
        val headers = dataSpec.httpRequestHeaders
        val body = dataSpec.httpBody
        val method = dataSpec.toHttpMethodName()
        drmInitData?.let { psshBoxBytes ->
            return DrmRequest(
                DrmData(psshBoxBytes, DrmData.Type.PsshBox),
                uri,
                headers,
                body,
                method
            )
        }

        return HttpRequest(uri, headers, body, method)
    }

    private fun DataSpec.withUserAgent(): DataSpec {
        // Only the exact key user-agent is checked. A missing or empty value makes the configured
        // userAgent get added, and a non-empty one leaves the spec unchanged.
        val containsUserAgent = !httpRequestHeaders["user-agent"].isNullOrEmpty()

        return takeUnless { containsUserAgent }
            ?.let {
                val headersWithUA = ImmutableMap.Builder<String, String>()
                    .putAll(httpRequestHeaders)
                    .put("user-agent", userAgent)
                    .build()

                val builder = buildUpon()
                builder.e = headersWithUA
                builder.build()
            } ?: this
    }

    private fun DataSpec.withCustomData(resolve: (DataSpecCustomData?) -> DataSpecCustomData): DataSpec {
        // Custom data of any other type makes check throw IllegalStateException, so the cast below
        // only ever sees null or DataSpecCustomData.
        val customData = customData?.also {
            check(it is DataSpecCustomData) {
                "DataSpec customData must be of type DataSpecCustomData"
            }
        }

        val builder = buildUpon()
        builder.j = resolve(customData as DataSpecCustomData?)
        return builder.build()
    }

    private fun DataSpec.withRequestType(requestType: HttpRequestType) = withCustomData {
        findOrCreateCustomData(requestType, it)
    }

    private fun preprocessRequest(request: HttpRequest): HttpRequest? {
        return playerConfig.networkConfig.preprocessHttpRequestCallback?.preprocessHttpRequest(
            dataSourceType,
            request
        )?.run {
            // Waits on the callback's result. If waiting is interrupted or the callback failed, a
            // General warning is reported and null makes open fall back to the original request.
            try {
                get()
            } catch (e: InterruptedException) {
                warningCallback.onCategoryError(
                    ErrorCategory.General,
                    "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: $uri"
                )
                null
            } catch (e: ExecutionException) {
                warningCallback.onCategoryError(
                    ErrorCategory.General,
                    "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: $uri"
                )
                null
            }
        }
    }

    override fun addTransferListener(transferListener: TransferListener) {
        baseDataSource.addTransferListener(transferListener)
    }

    override fun clearAllRequestProperties() {
        baseDataSource.clearAllRequestProperties()
    }

    override fun clearRequestProperty(name: String) {
        baseDataSource.clearRequestProperty(name)
    }

    override fun close() {
        responseProcessor?.close()
        baseDataSource.close()
    }

    override fun getResponseCode(): Int {
        return baseDataSource.responseCode
    }

    override fun getResponseHeaders(): Map<String?, List<String>> {
        return baseDataSource.responseHeaders
    }

    override fun getUri(): Uri? {
        return baseDataSource.uri
    }

    override fun open(originalDataSpec: DataSpec): Long {
        // The user agent and the request type are both added before the HttpRequest is built, so
        // the callback sees them.
        val dataSpec = originalDataSpec
            .withUserAgent()
            .withRequestType(dataSourceType)
        val originalRequest = toHttpRequest(dataSpec)

        val preprocessedRequest = preprocessRequest(originalRequest)
        val request: HttpRequest = preprocessedRequest ?: originalRequest
        // createDataSpec rebuilds the spec only when the callback returned a request; otherwise
        // the annotated spec is opened as is.
        val preprocessedDataSpec = preprocessedRequest?.let {
            createDataSpec(dataSpec, it)
        } ?: dataSpec

        val bytesAvailable = baseDataSource.open(preprocessedDataSpec)
        // Responses are preprocessed only when a response callback exists and this source's type
        // is listed in httpResponseTypesToPreprocess.
        val responseCallback = playerConfig.networkConfig.preprocessHttpResponseCallback
            .takeIf { playerConfig.tweaksConfig.httpResponseTypesToPreprocess.contains(dataSourceType) }
        if (responseCallback != null) {
            // The processor gets the request that was actually sent, preprocessed if it was, along
            // with the base byte count; its available() then replaces that count as the result of
            // open.
            val processor = PreprocessedHttpDataSource(
                httpRequest = request,
                preprocessHttpResponseCallback = responseCallback,
                dataSourceType = dataSourceType,
                baseDataSource = baseDataSource,
                resultingBytesToRead = bytesAvailable
            )
            val processedBytesAvailable = processor.available().toLong()
            responseProcessor = processor
            return processedBytesAvailable
        }

        // Reset so that a reused instance does not read through the processor of an earlier open.
        responseProcessor = null
        return bytesAvailable
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // The base source is used only when no processor is set, because the processor's Int
        // result is never null.
        return responseProcessor
            ?.read(buffer, offset, length)
            ?: baseDataSource.read(buffer, offset, length)
    }

    override fun setRequestProperty(name: String, value: String) {
        // Headers cannot be added here and must come through the request preprocessing callback,
        // while clearing properties still reaches the base source.
        throw UnsupportedOperationException("use preprocessHttpRequest to set a custom header")
    }
}
