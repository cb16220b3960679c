package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * The show on air now: its web radio, the show and, when filmed, its live video.
 */
data class LiveRadioShow(
    val webradio: WebRadio,
    val radioshow: RadioShow,
    @SerializedName("live_video") val liveVideo: Video?
)
