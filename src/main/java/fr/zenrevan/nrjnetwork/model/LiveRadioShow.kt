package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * The show on air now: its web radio, the show and, when filmed, its live video, with what the
 * live card shows (images, title, subtitle, time slot and brand).
 */
data class LiveRadioShow(
    val webradio: WebRadio,
    val radioshow: RadioShow,
    @SerializedName("live_video") val liveVideo: Video?,
    @SerializedName("header_image") val headerImage: String?,
    @SerializedName("poster_image") val posterImage: String?,
    val title: String,
    val subtitle: String?,
    val timeslot: String?,
    val brand: Brand?
)
