package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/** The colour a brand's screens fade from, as "#RRGGBB". */
data class BrandGradient(
    @SerializedName("start_color") val startColor: String?
)
