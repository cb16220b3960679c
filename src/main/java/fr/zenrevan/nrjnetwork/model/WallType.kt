package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * Which kind of items a dynamic wall lists, and so which wall endpoint it reads.
 */
enum class WallType {
    @SerializedName("podcast") Podcast,
    @SerializedName("webradio") WebRadio,
    @SerializedName("episode") Episode,
    @SerializedName("mixtape") Mixtape
}
