/*
 * Pairs the cross-axis integer ranges used for phone and tablet layouts.
 */
package app.core

import kotlin.ranges.IntRange

data class WallLayout(
    val phoneCrossAxis: IntRange,
    val tabletCrossAxis: IntRange
)
