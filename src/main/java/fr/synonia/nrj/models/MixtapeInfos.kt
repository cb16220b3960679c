package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The description file inside a downloaded mixtape: the audio file's name and the playlist.
 */
class MixtapeInfos {
    @Expose @SerializedName("audio") var audio: String? = null
    @Expose @SerializedName("playlist") var playlist: ArrayList<MixtapeSong> = ArrayList()
}
