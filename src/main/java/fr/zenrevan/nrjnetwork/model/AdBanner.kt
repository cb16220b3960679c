package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * A display ad slot of a screen.
 */
data class AdBanner(
    @SerializedName("ad_unit") val adUnitId: String,
    val width: Int,
    val height: Int,
    /** The banner sizes the slot accepts, each "WIDTHxHEIGHT" in dp. */
    @SerializedName("valid_sizes") val validSizes: List<String?>
)
