/*
 * Checks the time-shift helpers on three streams of one radio. It covers the longest slot offered,
 * which drops to live (0) while casting, and the filter that keeps the streams of one slot sorted
 * by priority, with or without the HD one.
 */
package app.core

import fr.zenrevan.nrjnetwork.model.WebradioStream
import org.junit.Assert.assertEquals
import org.junit.Test

class TimeShiftUtilsTest {

    private val streams = listOf(
        WebradioStream("https://streams.example/10/aac-hd", 1, 3600),
        WebradioStream("https://streams.example/10/hls.m3u8", 2, 3600),
        WebradioStream("https://streams.example/10/aac", 1, 0),
    )

    @Test
    fun slotStreamsAreOrderedByPriorityAndCastingPlaysLive() {
        assertEquals(3600, TimeShiftUtils.getMaxTimeShifSlot(streams, isCasting = false))
        assertEquals(0, TimeShiftUtils.getMaxTimeShifSlot(streams, isCasting = true))
        assertEquals(0, TimeShiftUtils.getMaxTimeShifSlot(emptyList(), isCasting = false))

        // The input is reversed, yet priorities still come back as 1 then 2. So the filter sorts
        // rather than keeping input order, and only the two 3600 streams match.
        assertEquals(listOf(1, 2), getAllUrlFilteredByTimeShiftSlot(streams.reversed(), 3600, hasHd = true).map { it.priority })
        assertEquals(listOf("https://streams.example/10/hls.m3u8"), getAllUrlFilteredByTimeShiftSlot(streams, 3600, hasHd = false).map { it.url })
        // No stream has a 60 slot, so the result is empty rather than falling back to another
        // slot.
        assertEquals(emptyList<WebradioStream>(), getAllUrlFilteredByTimeShiftSlot(streams, 60, hasHd = true))
    }
}
