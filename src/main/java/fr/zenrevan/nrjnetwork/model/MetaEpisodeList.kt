package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * The meta of a podcast's episode list: how many there are and how often an ad is inserted.
 */
data class MetaEpisodeList(
    val total: Int,
    @SerializedName("ad_repeat") val adRepeat: AdRepeat?
)
