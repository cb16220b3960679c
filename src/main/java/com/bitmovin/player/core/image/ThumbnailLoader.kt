/*
 * Picks and parses an HLS image-media playlist into an adaptive thumbnail track. loadThumbnails
 * ranks the variant playlists by how close their resolution is to the device's. It then tries each
 * in turn: loadPlaylist fetches the bytes, parsePlaylist parses them on the default dispatcher,
 * and the first successful result is returned. Load and parse failures become source warnings, and
 * the next candidate is tried. Segment start times are offset by program date-times kept per
 * playlist directory in programDateTimes, which lasts as long as the loader.
 */
package com.bitmovin.player.core.image

import android.net.Uri
import app.dispatch5.S_2
import app.dispatch5.f0_2
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.thumbnail.StringDataLoader
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderResult
import com.bitmovin.player.core.thumbnail.ThumbnailPlaylist
import com.bitmovin.player.core.thumbnail.ThumbnailTrack2
import com.bitmovin.player.core.util.HeaderParser
import com.bitmovin.player.core.util.Resolution
import com.bitmovin.player.core.util.ResolutionSource
import com.bitmovin.player.core.util.manhattanDistance
import com.bitmovin.player.core.util.toDoubleSeconds
import com.bitmovin.player.core.util.toUri
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class ThumbnailLoader(
    private val coroutineScope: ContextScope,
    private val loader: StringDataLoader,
    private val deficiencyService: SourceWarningSender,
    private val hlsManifestParser: HeaderParser,
    private val deviceInformationProvider: ResolutionSource,
) {
    /**
     * Keyed by the resolved playlist directory, this holds the first program date-time ever seen
     * for it. Later parses of the same directory measure their start times from this value, so
     * playlists sharing a directory share one time origin.
     */
    private val programDateTimes = mutableMapOf<Uri, Long>()

    /**
     * Loads thumbnails for the provided [manifest].
     *
     * Heuristics are used to load the thumbnails that are appropriate for the current display.
     */
    suspend fun loadThumbnails(
        manifest: ThumbnailPlaylist.ImageMediaPlaylist,
    ): ThumbnailTrack2.AdaptiveThumbnailTrack? = withContext(coroutineScope.dispatchers.main) {

        val directory = extractDirectory(manifest.baseUri.toUri())
        // Sorted ascending by manhattanDistance to the device resolution. sortedWith is stable, so
        // playlists at equal distance keep their manifest order.
        val sortedPlaylists = manifest.playlists.sortSegments(deviceInformationProvider.getResolution())
        for (playlist in sortedPlaylists) {
            val deferredPlaylist =
                loadPlaylist(playlist.uri.toUri().resolveUri(directory))

            // A null result means the load failed. Its warning was already emitted in
            // loadPlaylist, so this candidate is simply skipped.
            val playlistData = deferredPlaylist.await() ?: continue

            val subDirectory = extractDirectory(playlist.uri.toUri())
            val uri = subDirectory.resolveUri(directory)
            // Exceptions thrown by tile or duration parsing are not caught here and propagate out
            // of loadThumbnails.
            val tracksResult = parsePlaylist(uri, playlist.resolution, playlistData)

            when (tracksResult) {
                is ThumbnailResult.Success -> return@withContext ThumbnailTrack2.AdaptiveThumbnailTrack(
                    tracksResult.thumbnails,
                    playlist.resolution,
                )
                is ThumbnailResult.Failure -> deficiencyService.emitWarning(tracksResult.warning)
            }
        }

        // Reached only when every candidate failed to load or parse, or when there were no
        // candidates.
        return@withContext null
    }

    /**
     * @param uri The uri of the playlist to load.
     *
     * @return A [kotlinx.coroutines.Deferred] that returns the raw bytes
     * of the loaded playlist. Emits a warning on failure to the [SourceWarningSender] and
     * returns null.
     */
    private suspend fun loadPlaylist(uri: Uri): Deferred<ByteArray?> {
        // The async block is started on the main dispatcher and its Deferred is handed back. The
        // only caller awaits it at once, so playlists load one at a time.
        return withContext(coroutineScope.dispatchers.main) {
            async {
                val result = loader.load(uri.toString())
                when (result) {
                    is ThumbnailLoaderResult.Success -> result.data
                    is ThumbnailLoaderResult.Failure -> {
                        deficiencyService.emitWarning(result.warning)
                        null
                    }
                }
            }
        }
    }

    /**
     * Tags seen before a uri line accumulate in currentSegmentData and are attached to the segment
     * that the uri line closes. Each segment then expands into thumbnails through
     * createThumbnails. The result is Failure only when the #EXTM3U header is missing.
     */
    private suspend fun parsePlaylist(
        uri: Uri,
        resolution: Resolution,
        data: ByteArray,
    ): ThumbnailResult = withContext(coroutineScope.dispatchers.default) {
        val reader = S_2()
        reader.reset(data, data.size)

        // Leading whitespace is trimmed first. A null first line, or one not starting with
        // #EXTM3U, fails the whole playlist.
        val header = reader.readLine(StandardCharsets.UTF_8)?.trimStart()
        if (header == null || !header.startsWith("#EXTM3U")) {
            return@withContext ThumbnailResult.Failure(
                SourceEvent.Warning(SourceWarningCode.UnsupportedCodecOrFormat, "Missing playlist header."),
            )
        }

        val segments = mutableListOf<Segment>()
        var currentSegmentData = SegmentData()
        var programDateTime: Long? = null
        // Start time of the next segment, in seconds. It stays 0 at the start when the playlist
        // has no program date-time.
        var currentTime = 0.0
        while (true) {
            val currentLine = reader.readLine(StandardCharsets.UTF_8)?.trim { it.isWhitespace() } ?: break
            if (currentLine.isBlank()) continue
            when {
                currentLine.startsWith("#EXT-X-GAP") -> {
                    currentSegmentData.isGap = true
                }
                currentLine.startsWith("#EXTINF") -> {
                    currentSegmentData.duration = currentLine.parseDuration()
                }
                currentLine.startsWith("#EXT-X-TILES") -> {
                    currentSegmentData.tile = hlsManifestParser.parseTileInfo(currentLine)
                }
                currentLine.startsWith("#EXT-X-PROGRAM-DATE-TIME") -> {
                    // Example: a stored origin of 10000 ms and a first date-time of 16000 ms in
                    // this playlist give a first segment start of 6.0 s. The first playlist parsed
                    // for a uri therefore always starts at 0.
                    if (programDateTimes[uri] == null) {
                        programDateTimes[uri] = f0_2.parseXsDateTime(currentLine.getTagValue())
                    }
                    // Only the first program date-time in this playlist sets the offset; later
                    // ones are ignored.
                    if (programDateTime == null) {
                        programDateTime = f0_2.parseXsDateTime(currentLine.getTagValue())
                        // Convert milliseconds to seconds
                        currentTime = (programDateTime - (programDateTimes[uri] ?: 0L)).toDoubleSeconds()
                    }
                }
                // Any non-comment line is a segment uri. Gap segments are stored too, so their
                // duration still advances currentTime.
                !currentLine.startsWith("#") -> {
                    val segment = Segment(
                        startTime = currentTime,
                        duration = currentSegmentData.duration,
                        isGap = currentSegmentData.isGap,
                        uri = currentLine,
                        tile = currentSegmentData.tile,
                    )
                    segments.add(segment)
                    currentTime += currentSegmentData.duration
                    currentSegmentData = SegmentData()
                }
                // Stops reading, and any lines after this tag are ignored.
                currentLine.startsWith("#EXT-X-ENDLIST") -> {
                    break
                }
            }
        }

        val results = mutableListOf<Thumbnail>()
        for (segment in segments) {
            results.addAll(createThumbnails(segment, resolution, uri))
        }
        return@withContext ThumbnailResult.Success(results)
    }

    private fun List<ImageStreamInfo>.sortSegments(resolution: Resolution) =
        sortedWith { o1, o2 ->
            compareValues(
                manhattanDistance(o1.resolution, resolution),
                manhattanDistance(o2.resolution, resolution),
            )
        }
}
