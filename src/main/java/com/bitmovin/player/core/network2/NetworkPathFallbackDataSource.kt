package com.bitmovin.player.core.network2

import android.net.Uri
import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.player.core.deficiency.ErrorCategory
import com.bitmovin.player.core.deficiency.ErrorCategoryListener
import java.io.IOException

/**
 * Retries network-path references (e.g. URIs starting with `//`) over `https://` first and falls back to `http://`
 * only when the `https://` attempt fails to open.
 *
 * This is a best-effort fallback based on open-time failures only: if `https` opens but fails later mid-playback,
 * no protocol fallback is attempted. The fallback does not persist across retries of the same request — each retry
 * starts from `https` again.
 */
internal class NetworkPathFallbackDataSource(
    private val httpDataSource: HttpDataSource,
    private val warningCallback: ErrorCategoryListener,
) : HttpDataSource {

    private companion object {
        private const val NETWORK_PATH_PREFIX = "//"
        private const val ORIGINAL_HTTPS_AVAILABLE =
            "Network-path reference URI could not be reached over https, falling back to http."
    }

    override fun getUri(): Uri? {
        return httpDataSource.uri
    }

    override fun getResponseCode(): Int {
        return httpDataSource.responseCode
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return httpDataSource.responseHeaders
    }

    override fun addTransferListener(transferListener: TransferListener) {
        httpDataSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val uriString = dataSpec.uri.toString()

        // The fallback applies to network-path references (e.g. //cdn.example.com/video.m3u8).
        if (!uriString.startsWith(NETWORK_PATH_PREFIX)) {
            return httpDataSource.open(dataSpec)
        }

        return try {
            httpDataSource.open(dataSpec.withScheme("https"))
        } catch (e: IOException) {
            warningCallback.onCategoryError(ErrorCategory.General, ORIGINAL_HTTPS_AVAILABLE)
            httpDataSource.open(dataSpec.withScheme("http"))
        }
    }

    override fun setRequestProperty(key: String, value: String) {
        httpDataSource.setRequestProperty(key, value)
    }

    override fun read(buffer: ByteArray, readLength: Int, length: Int): Int {
        return httpDataSource.read(buffer, readLength, length)
    }

    override fun close() {
        httpDataSource.close()
    }

    override fun clearAllRequestProperties() {
        httpDataSource.clearAllRequestProperties()
    }

    override fun clearRequestProperty(name: String) {
        httpDataSource.clearRequestProperty(name)
    }
}
