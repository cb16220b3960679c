package com.bitmovin.player.core.network2

import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.api.network.PreprocessHttpResponseCallback
import java.io.ByteArrayInputStream

/**
 * Reads the response of the given [baseDataSource], passes it through the [preprocessHttpResponseCallback]
 * and exposes a [read] method that reads from the resulting body.
 */
internal class PreprocessedHttpDataSource(
    private val httpRequest: HttpRequest,
    private val preprocessHttpResponseCallback: PreprocessHttpResponseCallback,
    private val dataSourceType: HttpRequestType,
    private val baseDataSource: HttpDataSource,
    resultingBytesToRead: Long,
) {
    private val maxBytes =
        resultingBytesToRead.toIntSafe { overallBytesError() }

    private var responseStream: ByteArrayInputStream? = null

    fun read(buffer: ByteArray, readLength: Int, length: Int): Int {
        return responseStream?.read(buffer, readLength, length) ?: -1
    }

    fun close() {
        responseStream?.close()
    }

    fun available(): Int {
        return createBodyStream().available()
    }

    /**
     * Converts the response of the [baseDataSource] and the given body to an [HttpResponse].
     */
    private fun createResponse(responseBytes: ByteArray): HttpResponse {
        val uri = baseDataSource.uri?.toString()
            ?: throw IllegalStateException("Uri in DataSource must not be null")

        return HttpResponse(
            httpRequest,
            uri,
            baseDataSource.responseCode,
            baseDataSource.responseHeaders.copyHeaders(),
            responseBytes,
        )
    }

    /**
     * Applies preprocessing to the full [HttpResponse].
     *
     * Returns the original response if the callback provides no result.
     */
    private fun preprocessResponse(response: HttpResponse): HttpResponse =
        preprocessHttpResponseCallback.preprocessHttpResponse(dataSourceType, response)?.get() ?: response

    private fun readBody(dataSource: DataSource): ByteArray =
        if (maxBytes == -1) dataSource.readAllBytes() else dataSource.readBytes(maxBytes)

    private fun createBodyStream(): ByteArrayInputStream {
        val responseBuffer = readBody(baseDataSource)
        val preprocessedResponse = preprocessResponse(createResponse(responseBuffer))

        return preprocessedResponse.body.inputStream().also { responseStream = it }
    }

    companion object {

        private fun overallBytesError(): Int {
            throw IllegalStateException("overallBytesToRead must be <= 2147483647")
        }
    }
}
