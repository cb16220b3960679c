package com.bitmovin.player.core.image

import com.bitmovin.player.core.util.Resolution

/**
 * Image tile.
 * @property resolution The resolution of each image tile.
 * @property layout The number of tiles per row and columns.
 * @property duration The duration of each image tile.
 */
internal data class ImageTile(val resolution: Resolution, val layout: Pair<Int, Int>, val duration: Double)
