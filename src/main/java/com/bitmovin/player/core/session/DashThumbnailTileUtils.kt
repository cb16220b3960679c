/*
 * Helpers for DASH thumbnail tiles: one reads a representation's column-by-row tile grid, and one
 * checks whether a time lies within a period.
 */
package com.bitmovin.player.core.session

import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.core.image.splitByX
import com.bitmovin.player.core.util.PlayerUtils

internal object DashThumbnailTileUtils {
    private val tileSchemeIds = listOf(
        "http://dashif.org/thumbnail_tile",
        "http://dashif.org/guidelines/thumbnail_tile",
    )

    fun getTileGrid(representation: Representation): Pair<Int, Int> = parseTileGrid(representation)

    /**
     * The first essential property using a DASH-IF tile scheme sets the grid, with its first part
     * as columns and its last part as rows. With no such property, the whole image counts as one
     * 1x1 tile.
     */
    private fun parseTileGrid(representation: Representation): Pair<Int, Int> {
        return representation.essentialProperties
            .firstOrNull { it.schemeIdUri in tileSchemeIds }
            ?.value
            ?.splitByX()
            ?.let { resolution -> Pair(resolution.first().toInt(), resolution.last().toInt()) }
            ?: Pair(1, 1)
    }

    /**
     * Both bounds are inclusive, and an unset duration leaves the period open-ended.
     */
    fun isWithinPeriod(time: Double, periodStartTime: Double, periodDurationUs: Long): Boolean {
        return time >= periodStartTime && (
            periodDurationUs == C.TIME_UNSET || time <= PlayerUtils.microsToSeconds(
                periodDurationUs,
            ) + periodStartTime
            )
    }
}
