package fr.zenrevan.nrjnetwork.model.akamai

import com.google.gson.annotations.SerializedName

/**
 * Asks the token service for a token that signs one programme's or video's stream URL for
 * ttlInSeconds.
 */
data class AkamaiTokenRequest(
    @SerializedName("program_or_video_id") val programOrVideoId: Int,
    val source: String,
    @SerializedName("ttl_in_seconds") val ttlInSeconds: Int,
    val data: String?
)
