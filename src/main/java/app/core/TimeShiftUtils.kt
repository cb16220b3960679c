package app.core

import fr.zenrevan.nrjnetwork.model.WebradioStream

/**
 * Time shift of web radio streams: each stream can be rewound up to its slot, in seconds.
 */
object TimeShiftUtils {

    /**
     * The longest time shift the streams offer; 0 while casting, as the cast receiver plays the
     * live stream only.
     */
    fun getMaxTimeShifSlot(streams: List<WebradioStream>, isCasting: Boolean): Int {
        if (isCasting) return 0
        return streams.maxOfOrNull { it.timeShiftSlot } ?: 0
    }
}

/**
 * The streams of one time shift slot, lowest priority first. Without HD, the HD streams (those
 * whose URL names "hd") are left out.
 */
fun getAllUrlFilteredByTimeShiftSlot(streams: List<WebradioStream>, slot: Int, hasHd: Boolean): List<WebradioStream> =
    streams
        .filter { it.timeShiftSlot == slot }
        .filter { hasHd || !it.url.contains("hd", ignoreCase = true) }
        .sortedBy { it.priority }
