/*
 * Gives each format a display label and caches it by format id, so the same id always gets the
 * label it received first. For HLS the format's own label is ignored, and the language comes next.
 * Failing both, a numbered caption label is used.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.common.Format
import com.bitmovin.player.api.source.SourceType

internal class DefaultTrackLabelProvider : SourceIdResolver {

    private val labelCache: MutableMap<String, String> = mutableMapOf()
    private var captionCount: Int = 1

    override fun resolveId(sourceType: SourceType, format: Format): String {
        val cacheKey = format.id.orEmpty()

        return labelCache.getOrPut(cacheKey) {
            resolveLabel(format, sourceType)
        }
    }

    private fun resolveLabel(format: Format, sourceType: SourceType): String {
        val label: String? = when (sourceType) {
            SourceType.Hls -> null
            else -> format.label
        }
        return label ?: format.language ?: nextCaptionLabel()
    }

    /**
     * Each call takes the next number, giving "Captions (CC1)", then "Captions (CC2)".
     */
    private fun nextCaptionLabel(): String = String.format("Captions (CC%d)", captionCount++)
}
