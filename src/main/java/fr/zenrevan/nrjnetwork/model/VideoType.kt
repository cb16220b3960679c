/*
 * Gson maps vod and live to these kinds. toString returns the lowercase value instead of the
 * constant name.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

enum class VideoType (val value: String) {
    @SerializedName("vod") Vod("vod"),
    @SerializedName("live") Live("live");

    override fun toString(): String {
        return value
    }
}
