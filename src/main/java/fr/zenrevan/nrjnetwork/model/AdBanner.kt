package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * A display ad slot of a screen.
 */
data class AdBanner(
    @SerializedName("ad_unit") val adUnit: String,
    val width: Int,
    val height: Int
)
