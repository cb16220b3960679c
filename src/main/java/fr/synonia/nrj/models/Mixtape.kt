package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A mixtape a radio offers for download; once downloaded it is played from localUrl.
 */
class Mixtape : Media() {
    @Expose @SerializedName("url") var url: String? = null
    @Expose @SerializedName("title") var title: String? = null
    @Expose @SerializedName("picture") var picture: String? = null
    @Expose @SerializedName("radio_id") var radioId: Int = 0
    var folderName: String? = null
    var targetFolder: String? = null
    var localUrl: String? = null
    var infos: MixtapeInfos? = null
    var isClosed: Boolean = false

    /** The song of the playlist that plays at the given second of the mixtape, if any. */
    fun getCurrentSong(seconds: Int): MixtapeSong? = infos?.playlist?.lastOrNull { it.start <= seconds }
}
