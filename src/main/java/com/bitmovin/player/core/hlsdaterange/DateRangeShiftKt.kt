/*
 * Copies each date range with its start date reduced by the given amount (25.0 shifted by 10.0
 * gives 15.0); other fields stay.
 */
package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal fun List<DateRangeMetadata>.shiftDateRanges(duration: Double): List<DateRangeMetadata> =
    shiftDateRangesInternal(duration)

private fun List<DateRangeMetadata>.shiftDateRangesInternal(duration: Double): List<DateRangeMetadata> {
    return this.map { it.copy(startDate = it.startDate - duration) }
}
