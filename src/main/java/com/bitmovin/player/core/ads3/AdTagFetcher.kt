/*
 * Fetches the body of an ad tag URL as a UTF-8 string and wraps the outcome in a FetchResult. The
 * blocking open and read run on the IO dispatcher inside a cancellable continuation, and
 * StreamUtils closes the source if that continuation is cancelled. HTTP status failures become an
 * Err that carries the server's body and status code, and other IO failures become an Err with
 * code 0. A failure that happens after cancellation cancels the continuation instead of reporting
 * an error.
 */
package com.bitmovin.player.core.ads3

import ad.data.AdDataSource
import ad.error.FetchError
import app.result.Err
import app.result.FetchResult
import app.result.Ok
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.DataSourceUtil
import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.core.util.toUri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.coroutines.resume

internal class AdTagFetcher(
    private val dataSource: DataSource,
    private val url: String
) : AdDataSource {

    override suspend fun fetch(): FetchResult {
        return withContext(Dispatchers.IO) {
            // The read loop checks the context before each chunk, so a cancellation seen there
            // ends the fetch with a CancellationException that is not caught here, and the finally
            // block still closes the source.
            suspendCancellableCoroutine<FetchResult> { continuation ->
                StreamUtils.closeOnCancel(dataSource, continuation)

                var result: FetchResult? = null
                try {
                    dataSource.open(DataSpec(url.toUri()))
                    result = Ok(String(StreamUtils.readFully(dataSource, continuation.context), Charsets.UTF_8))
                } catch (e: HttpDataSource.InvalidResponseCodeException) {
                    if (!continuation.isActive) {
                        continuation.cancel(
                            CancellationException(
                                message = "Cancelled while fetching $url",
                                cause = e,
                            )
                        )
                    } else {
                        result = Err(
                            FetchError(
                                responseBody = String(e.responseBody, Charsets.UTF_8),
                                responseCode = e.responseCode
                            )
                        )
                    }
                } catch (e: IOException) {
                    if (!continuation.isActive) {
                        continuation.cancel(
                            CancellationException(
                                message = "Cancelled while fetching $url",
                                cause = e,
                            )
                        )
                    } else {
                        // A non-HTTP failure has no status code, so 0 marks it, and the exception
                        // message, or "Unknown error", stands in for the body.
                        result = Err(
                            FetchError(
                                responseBody = e.message ?: "Unknown error",
                                responseCode = 0
                            )
                        )
                    }
                } finally {
                    // The source is closed on every path, including cancellation, so it is never
                    // left open.
                    DataSourceUtil.closeQuietly(dataSource)
                }

                // On every path where the continuation is still active, one of the branches above
                // has set result; after a cancel, resuming is skipped.
                if (continuation.isActive) {
                    continuation.resume(requireNotNull(result))
                }
            }
        }
    }
}
