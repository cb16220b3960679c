/*
 * For 1920x1080 against 1280x720 the distance is 640 + 360 = 1000.
 */
package com.bitmovin.player.core.util

import kotlin.math.abs

internal fun Resolution.manhattanDistance(other: Resolution): Int {
    return abs(this.width - other.width) + abs(this.height - other.height)
}
