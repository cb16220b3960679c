/*
 * A threshold whose schedule cannot be resolved never counts as reached.
 */
package com.bitmovin.player.core.ads2

internal fun AdState.isThresholdReached(time: Double, threshold: Double?): Boolean {
    val resolved = updateScheduleTime(threshold) ?: return false
    return time >= resolved
}
