package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * One stream URL of a web radio. timeShiftSlot is how far back, in seconds, the stream can be
 * rewound; the lowest priority is tried first.
 */
data class WebradioStream(
    val url: String,
    val priority: Int,
    @SerializedName("time_shift_slot") val timeShiftSlot: Int
)
