/*
 * Fills in durations of END-ON-NEXT date ranges from the next range of the same class. Ranges
 * without END-ON-NEXT, or with no later match, keep their existing duration.
 */
package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal class DefaultDateRangeDurationResolver : DateRangeDurationResolver {

    override fun resolveDurations(metadata: List<DateRangeMetadata>): List<DateRangeMetadata> {
        return metadata.mapIndexed { index, dateRange ->
            val endMetadata = dateRange.getEndMetadata(metadata, index)
            if (endMetadata != null) {
                dateRange.copy(duration = endMetadata.startDate - dateRange.startDate)
            } else {
                dateRange
            }
        }
    }

    private fun DateRangeMetadata.getEndMetadata(
        metadata: List<DateRangeMetadata>,
        metadataIndex: Int,
    ): DateRangeMetadata? {
        // Searches only entries after this one in list order, not by start time, and takes the
        // first with the same class label. For example, A(class c, start 10), B(class d, start
        // 15), C(class c, start 25) gives A a duration of 15. For the last entry the sublist is
        // empty and null is returned.
        val candidateMetadata = if (endOnNext) {
            metadata
        } else {
            null
        }
        return candidateMetadata?.subList(
            (metadataIndex + 1).coerceAtMost(metadata.size),
            metadata.size,
        )?.firstOrNull {
            it.classLabel == this.classLabel
        }
    }
}
