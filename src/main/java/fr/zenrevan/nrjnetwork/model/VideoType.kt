package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName as JsonName

enum class VideoType (val value: String) {
    @JsonName("vod") Vod("vod"),
    @JsonName("live") Live("live");

    /**
     * This returns the lowercase value, such as "vod", which valueOf does not accept. Parcels
     * therefore use name instead.
     */
    override fun toString(): String {
        return value
    }
}
