package app.core

import jj.CrossAxis

/**
 * Holds a separate cross-axis setting for phone and tablet layouts.
 */
data class WallLayout(
    val phoneCrossAxis: CrossAxis,
    val tabletCrossAxis: CrossAxis
)
