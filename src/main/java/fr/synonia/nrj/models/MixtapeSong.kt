package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A song of a mixtape's playlist, from the time it starts in the mixtape.
 */
class MixtapeSong {
    @Expose @SerializedName("title") var title: String? = null
    @Expose @SerializedName("artist") var artist: String? = null
    @Expose @SerializedName("cover") var cover: String? = null
    @Expose @SerializedName("start") var start: Long = 0
}
