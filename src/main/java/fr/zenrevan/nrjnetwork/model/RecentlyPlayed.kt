package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * The songs a brand's station played lately, the latest first.
 */
data class RecentlyPlayed(
    @SerializedName("analytic_id") val analyticId: String?,
    val tracks: List<RecentlyPlayedTrack>,
    @SerializedName("ad_repeat") val adRepeat: AdRepeat? = null
)
