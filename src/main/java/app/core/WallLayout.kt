package app.core

import kotlin.ranges.IntRange as CrossAxis

/**
 * Holds a separate cross-axis setting for phone and tablet layouts.
 */
data class WallLayout(
    val phoneCrossAxis: CrossAxis,
    val tabletCrossAxis: CrossAxis
)
