/*
 * Produces the chunk extractor for an HLS segment, either by probing the segment bytes or by
 * taking the default factory's choice, and in both cases rebuilds a fragmented MP4 result with
 * mp4Flags. When probing, candidate file types are ranked from the format's MIME type, the
 * response headers and the URI, followed by the default order. Each candidate extractor is then
 * sniffed against the input in that order, and the first match wins. If none match, the extractor
 * built for a separately chosen fallback type is used.
 */
package com.bitmovin.player.core.hls

import android.net.Uri
import com.bitmovin.media3.common.FileTypes
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.util.TimestampAdjuster
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.hls.BundledHlsMediaChunkExtractor
import com.bitmovin.media3.exoplayer.hls.DefaultHlsExtractorFactory
import com.bitmovin.media3.extractor.Extractor
import com.bitmovin.media3.extractor.ExtractorInput
import com.bitmovin.media3.extractor.mp4.FragmentedMp4Extractor

/**
 * Extension of [DefaultHlsExtractorFactory] which is used to add necessary data to sniffed
 * extractors.
 *
 * @param mp4Flags flags applied to a [FragmentedMp4Extractor]
 * @param sniffingEnabled whether to detect file type based on the segment content
 */
internal class SniffingHlsExtractorFactory(
    private val mp4Flags: Int,
    private val sniffingEnabled: Boolean,
) : DefaultHlsExtractorFactory() {

    fun createSniffingExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String?>>,
        extractorInput: ExtractorInput
    ): BundledHlsMediaChunkExtractor {
        val mimeTypeFileType = FileTypes.inferFileTypeFromMimeType(format.sampleMimeType)
        val headersFileType = FileTypes.inferFileTypeFromResponseHeaders(responseHeaders)
        val uriFileType = FileTypes.inferFileTypeFromUri(uri)

        val fileTypeOrder = mutableListOf<Int>().apply {
            addFileType(mimeTypeFileType)
            addFileType(headersFileType)
            addFileType(uriFileType)
            DEFAULT_EXTRACTOR_ORDER.forEach { addFileType(it) }
        }

        // Fallback priority differs from the sniffing order: MIME, then URI, then headers, each
        // only if it made it into fileTypeOrder. For example, with an unusable MIME hint and a
        // listed URI hint, the URI's extractor becomes the fallback; with no usable hint, type 11
        // is taken.
        val lastExtractorFileType = (mimeTypeFileType)
            .takeIf { it in fileTypeOrder }
            ?: uriFileType.takeIf { it in fileTypeOrder }
            ?: headersFileType.takeIf { it in fileTypeOrder }
            ?: 11 // FileTypes.TS

        var fallbackExtractor: Extractor? = null
        // Rewinds peeking so the first candidate sniffs from the start of the segment.
        extractorInput.resetPeekPosition()

        for (fileType in fileTypeOrder) {
            val extractor = createExtractorByFileType(fileType, format, muxedCaptionFormats, timestampAdjuster)

            if (sniffQuietly(extractor, extractorInput)) {
                return BundledHlsMediaChunkExtractor(extractor, format, timestampAdjuster)
            }

            // The loop leaves early only on a match, so reaching its end means every candidate was
            // tried and the fallback, if its type was listed, has been recorded.
            if (fileType == lastExtractorFileType) {
                fallbackExtractor = extractor
            }
        }

        return BundledHlsMediaChunkExtractor(
            fallbackExtractor!!,
            format,
            timestampAdjuster,
        )
    }

    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        sniffingExtractorInput: ExtractorInput,
        playerId: PlayerId,
    ): BundledHlsMediaChunkExtractor {
        val result = if (sniffingEnabled) {
            createSniffingExtractor(
                uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, sniffingExtractorInput,
            )
        } else {
            super.createExtractor(
                uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, sniffingExtractorInput, playerId,
            )
        }

        // Both paths pass through here: a fragmented MP4 extractor is replaced by one from
        // TrackFlags.withFlags, keeping the playlist format and timestamp adjuster, while any
        // other extractor is returned as built.
        return result.takeIf { it.extractor !is FragmentedMp4Extractor }
            ?:
            // Apply mp4Flags to fragmented MP4 extractors
            BundledHlsMediaChunkExtractor(
                TrackFlags.withFlags(result.extractor as FragmentedMp4Extractor, mp4Flags),
                result.multivariantPlaylistFormat,
                result.timestampAdjuster,
            )
    }

    private fun MutableList<Int>.addFileType(fileType: Int) {
        addFileTypeIfValidAndNotPresent(fileType, this)
    }
}
