/*
 * Loads a WebVTT thumbnail playlist and parses it into a single-quality thumbnail track. Every
 * failure returns null and emits a warning through the SourceWarningSender. A load failure
 * forwards the loader's own warning. Parse failures raised as IOException or
 * IllegalArgumentException go to reportLoadError, which picks the warning code from the
 * exception's cause.
 */
package com.bitmovin.player.core.sources

import S7.k_2
import com.bitmovin.media3.common.a0_2
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.thumbnail.StringDataLoader
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderResult
import com.bitmovin.player.core.thumbnail.ThumbnailPlaylist
import com.bitmovin.player.core.thumbnail.ThumbnailTrack
import java.io.IOException

internal class ThumbnailTrackLoader(
    private val loader: StringDataLoader,
    private val webVttThumbnailParser: ManifestParser,
    private val deficiencyService: SourceWarningSender,
) {

    suspend fun loadThumbnails(
        thumbnailPlaylist: ThumbnailPlaylist.WebVtt,
    ): ThumbnailTrack.SingleQualityThumbnailTrack? {
        return when (val result = loader.load(thumbnailPlaylist.url)) {
            is ThumbnailLoaderResult.Success -> {
                // Exceptions of other types are not caught here and reach the caller.
                try {
                    val thumbnails = webVttThumbnailParser.parseManifest(
                        result.data,
                        thumbnailPlaylist.url,
                    )
                    ThumbnailTrack.SingleQualityThumbnailTrack(thumbnails)
                } catch (exception: IOException) {
                    reportLoadError(exception)
                    null
                } catch (e: IllegalArgumentException) {
                    reportLoadError(e)
                    null
                }
            }
            is ThumbnailLoaderResult.Failure -> {
                deficiencyService.emitWarning(result.warning)
                null
            }
        }
    }

    private fun reportLoadError(exception: Exception) {
        // A k_2 or a0_2 cause becomes UnsupportedCodecOrFormat with the cause's message. Any other
        // cause, including null, becomes the generic ThumbnailLoadingFailed. WebVttThumbnailParser
        // wraps k_2 in an IOException, so its decoder errors take the first branch.
        when (val cause = exception.cause) {
            is k_2,
            is a0_2, -> {
                deficiencyService.emitWarning(
                    SourceEvent.Warning(
                        SourceWarningCode.UnsupportedCodecOrFormat,
                        "Could not parse thumbnail track: ${cause.message}",
                    ),
                )
            }
            else -> {
                deficiencyService.emitWarning(
                    SourceEvent.Warning(
                        SourceWarningCode.ThumbnailLoadingFailed,
                        "Could not load thumbnail track",
                    ),
                )
            }
        }
    }
}
