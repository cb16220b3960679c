/*
 * Converts an ad item's position string into an offset in seconds, or returns null when the
 * position cannot be resolved.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.core.ads4.InternalAdItem
import java.util.regex.Pattern

internal fun InternalAdItem.parseOffset(overridingOffsetValue: Double?): Double? {
    val positionRegexp = Pattern.compile(
        "pre|post|[0-9]+%|([0-9]+:)?([0-9]+:)?[0-9]+(\\.[0-9]+)?",
        Pattern.CASE_INSENSITIVE,
    )
    // Any position other than pre, post, an integer percent, or up to three colon-separated time
    // parts yields null.
    if (!positionRegexp.matcher(position).matches()) {
        return null
    }
    if (position.equals("post", ignoreCase = true)) {
        // A post-roll resolves only when a positive overriding value is given.
        if (overridingOffsetValue != null && overridingOffsetValue > 0) {
            return overridingOffsetValue
        }
        return null
    }
    if (position.equals("pre", ignoreCase = true)) {
        return 0.0
    }
    if (position.endsWith("%")) {
        // E.g. "25%" gives 0.25, and an override of 200 gives 50; values above 100% are clamped to
        // 1, and 0% resolves to 0 even without an override.
        val computedOffsetValue = position.dropLast(1).toDouble().coerceIn(0.0, 100.0).div(100)
        if (computedOffsetValue == 0.0) {
            return 0.0
        }
        if (overridingOffsetValue != null && overridingOffsetValue > 0.0) {
            return computedOffsetValue * overridingOffsetValue
        }
        return null
    }

    // E.g. "1:02:03.5" folds to (1*60+2)*60+3.5 = 3723.5.
    val timeValues = position.split(":").toTypedArray().takeLast(3)
    // loop to compute offset value: (seconds) + (minutes) * 60 + (hours) * 60 * 60
    return timeValues.fold(0.0) { acc, s -> acc * 60 + s.toDouble() }
}
