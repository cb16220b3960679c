package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * A push tag group and its tags, for the location-based push.
 */
data class PushTagGroup(
    @SerializedName("group") val name: String,
    val tags: List<String>?
)
