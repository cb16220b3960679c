package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Mood {
    @Expose @SerializedName("label") var label: String? = null
    @Expose @SerializedName("webradios") var webRadioses: ArrayList<WebRadios> = ArrayList()
}
