package app.filter

/**
 * A release-date period that filters episodes: [range] holds its first and last instants in epoch
 * milliseconds, both inclusive. A unit period with [offset] 0 is the one that ends now; offset n
 * is the one n units earlier.
 */
sealed class DateRange {

    abstract val range: Pair<Long, Long>?

    protected fun lastPeriod(unitMs: Long, offset: Int, now: Long = System.currentTimeMillis()): Pair<Long, Long> {
        val end = now - offset * unitMs
        return Pair(end - unitMs, end)
    }

    data class Day(val offset: Int) : DateRange() {
        override val range: Pair<Long, Long> get() = lastPeriod(DAY_MS, offset)
    }

    data class Week(val offset: Int) : DateRange() {
        override val range: Pair<Long, Long> get() = lastPeriod(7 * DAY_MS, offset)
    }

    data class Month(val offset: Int) : DateRange() {
        override val range: Pair<Long, Long> get() = lastPeriod(30 * DAY_MS, offset)
    }

    data class Year(val offset: Int) : DateRange() {
        override val range: Pair<Long, Long> get() = lastPeriod(365 * DAY_MS, offset)
    }

    /**
     * A period the user picked; a missing bound leaves no range, so nothing is filtered.
     */
    data class Custom(val start: Long?, val end: Long?) : DateRange() {
        override val range: Pair<Long, Long>?
            get() = if (start != null && end != null) Pair(start, end) else null
    }

    private companion object {
        const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
