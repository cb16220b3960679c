/*
 * Loads the raw bytes of a thumbnail track from a network URL, an Android asset URL or a local
 * file URI, running on the IO dispatcher of the given scope. The load method picks a stream opener
 * from the URL's scheme, reads the whole stream into memory and closes it. An empty URL, an
 * unrecognized scheme, an IOException or a cancellation are returned as a Failure carrying a
 * ThumbnailLoadingFailed warning rather than being thrown.
 */
package com.bitmovin.player.core.thumbnail

import android.content.res.AssetManager
import android.net.Uri
import android.webkit.URLUtil
import app.dispatch5.f0_2
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.util.toUrl
import kotlinx.coroutines.withContext
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds

internal class ThumbnailLoader(private val asset: AssetManager, private val coroutineScope: ContextScope) :
    StringDataLoader {
    override suspend fun load(url: String): ThumbnailLoaderResult {
        return withContext(coroutineScope.dispatchers.io) {
            // An empty URL fails at once, before any scheme check or stream is opened.
            if (url.isEmpty()) {
                ThumbnailLoaderResult.Failure(
                    SourceEvent.Warning(
                        SourceWarningCode.ThumbnailLoadingFailed,
                        "Could not load thumbnail track",
                    ),
                )
            } else {
                try {
                    // Schemes are tested in this order and the first match wins. An unmatched
                    // scheme throws an IOException, which the catch below turns into a Failure.
                    val inputStream = when {
                        URLUtil.isNetworkUrl(url) -> runCancellable { openUrlStream(url) }
                        URLUtil.isAssetUrl(url) -> runCancellable { openAssetStream(url) }
                        f0_2.isLocalFileUri(Uri.parse(url)) -> runCancellable { openFileStream(url) }
                        else -> throw IOException("Unable to categorize uri scheme")
                    }
                    // The use block closes the stream even if readBytes throws, and the entire
                    // track is held in memory as one byte array.
                    inputStream.use { ThumbnailLoaderResult.Success(it.readBytes()) }
                } catch (e: IOException) {
                    ThumbnailLoaderResult.Failure(
                        SourceEvent.Warning(SourceWarningCode.ThumbnailLoadingFailed, "Could not load thumbnail track"),
                    )
                } catch (e: CancellationException) {
                    ThumbnailLoaderResult.Failure(
                        SourceEvent.Warning(
                            SourceWarningCode.ThumbnailLoadingFailed,
                            "Thumbnails download has been cancelled",
                        ),
                    )
                }
            }
        }
    }

    private fun openUrlStream(url: String): InputStream {
        val urlConnection = url.toUrl().openConnection().apply {
            // Only the connect timeout is set here, 10 s converted to 10000 ms.
            connectTimeout = 10.seconds.inWholeMilliseconds.toInt()
        }
        return urlConnection.getInputStream()
    }

    private fun openFileStream(url: String): FileInputStream = FileInputStream(Uri.parse(url).path ?: url)

    private fun openAssetStream(url: String): InputStream = asset.open(url.removePrefix("file:///android_asset/"))
}
