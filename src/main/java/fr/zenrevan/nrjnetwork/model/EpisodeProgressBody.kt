package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One resume point sent to the server.
 */
data class EpisodeProgressBody(
    @SerializedName("episode_id") val episodeId: Int,
    @SerializedName("resume_position_ms") val resumePositionMs: Long,
    @SerializedName("fully_played") val fullyPlayed: Boolean,
    @SerializedName("last_played_date") val lastPlayedDate: Date
)
