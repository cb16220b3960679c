package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Where the user stopped in an episode. lastPlayedDate decides which of a local and a remote point
 * wins.
 */
data class ResumePoint(
    @SerializedName("asset_id") val assetId: Int?,
    @SerializedName("resume_position_ms") val resumePositionMs: Long,
    @SerializedName("fully_played") val fullyPlayed: Boolean,
    @SerializedName("last_played_date") val lastPlayedDate: Date,
    @SerializedName("device_duration_ms") val deviceDurationMs: Long? = null
)
