package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Mood {
    @Expose @SerializedName("label") var label: String? = null
    /** The ids of the mood's radios, resolved with BaseApplication.getRadioById. */
    @Expose @SerializedName("webradios") var webRadioses: ArrayList<Int> = ArrayList()
}
