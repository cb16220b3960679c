/*
 * Gson target of MTSAPI.getSetup, holding the web radios plus the base URLs for radio and song
 * pictures.
 */
package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Setup {
    @Expose @SerializedName("webradios") var webRadioses: ArrayList<WebRadios> = ArrayList()
    @Expose @SerializedName("radio_pics_url") var radioPicsUrl: String? = null
    @Expose @SerializedName("song_pics_url") var songPicsUrl: String? = null
}
