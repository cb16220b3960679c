package com.bitmovin.player.core.util

/**
 * Inserts [item] into this list, which is sorted by start time, at the position
 * found by [binarySearch][MutableList.binarySearch].
 */
private fun MutableList<ScheduledEvent>.binarySearchInsert(item: ScheduledEvent) {
    // With equal start times, binarySearch may return any of them, so the order among equal
    // entries is not fixed.
    binarySearch(item, compareBy { it.startTime }).let {
        if (it >= 0) {
            add(it, item)
        } else {
            // A miss returns -(insertionPoint) - 1, so -3 gives position 2.
            add(-(it + 1), item)
        }
    }
}

/**
 * Checks whether the given [time] matches the time represented by the [ScheduledEvent]
 * considering their start and end times.
 *
 * @param time The time to check against the interval.
 * @return `true` if the time matches the time represented by the [ScheduledEvent]; `false` otherwise.
 */
private fun matchesTime(item: ScheduledEvent, time: Long): Boolean {
    // The start is excluded and the end included: an event spanning 100..200 matches times 101 to
    // 200.
    return time in (item.startTime + 1)..item.endTime
}

/**
 * Selects the [ScheduledEvent]s of a sorted list that start within a given time range.
 *
 * This function performs a range-based filter on a [List] of [ScheduledEvent]s.
 *
 * @param from The start time of the range to select.
 * @param until The end time of the range to select.
 * @return A [List] of [ScheduledEvent]s that start within the given time range.
 */
private fun List<ScheduledEvent>.filterByRange(from: Long, until: Long): List<ScheduledEvent> {
    // Relies on the list being sorted by start time. Once one start reaches from, every later item
    // is kept, and takeWhile cuts at the first start past until. For starts 5, 10, 20, 30 with
    // from 8 and until 20, the result is 10 and 20.
    var startOfRange = false
    val startBound = filter {
        if (startOfRange) {
            true
        } else if (it.startTime >= from) {
            startOfRange = true
            true
        } else {
            false
        }
    }.takeWhile {
        it.startTime <= until
    }
    return startBound
}

internal fun List<ScheduledEvent>.selectInRange(from: Long, until: Long): List<ScheduledEvent> {
    return filterByRange(from, until)
}

internal fun ScheduledEvent.isInRange(index: Long): Boolean {
    return matchesTime(this, index)
}

internal fun MutableList<ScheduledEvent>.insertSorted(item: ScheduledEvent) {
    binarySearchInsert(item)
}
