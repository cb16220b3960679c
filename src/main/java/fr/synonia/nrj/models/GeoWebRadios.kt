/*
 * MTSAPI.getPremium returns this for a latitude and longitude. Its claim, region and three stream
 * URLs match, by name, the geo fields that WebRadios keeps beside its own streams.
 */
package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The local variant of a web radio for the user's position.
 */
class GeoWebRadios {
    @Expose @SerializedName("id") var id: Int = 0
    @Expose @SerializedName("radio_id") var radioId: Int = 0
    @Expose @SerializedName("logo") var logo: String? = null
    @Expose @SerializedName("claim") var claim: String? = null
    @Expose @SerializedName("region") var region: String? = null
    @Expose @SerializedName("url_64k_aac") var url64kAac: String? = null
    @Expose @SerializedName("url_128k_mp3") var url128kMp3: String? = null
    @Expose @SerializedName("url_hd_aac") var urlHdAac: String? = null
}
