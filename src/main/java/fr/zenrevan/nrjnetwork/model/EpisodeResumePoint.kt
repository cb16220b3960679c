package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * A resume point the server keeps for the user, with the episode it belongs to.
 */
data class EpisodeResumePoint(
    @SerializedName("episode_id") val episodeId: Int,
    @SerializedName("resume_point") val resumePoint: ResumePoint
)
