/*
 * Pairs a resolution with the horizontal and vertical tile counts of a thumbnail grid.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.core.util.Resolution

data class ThumbnailTileData(
    val resolution: Resolution,
    val numberHorizontalTiles: Int,
    val numberVerticalTiles: Int
)
