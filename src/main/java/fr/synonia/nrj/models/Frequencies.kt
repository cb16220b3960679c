/*
 * Gson target of MTSAPI.getFrequencies, a list of Frequency entries.
 */
package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Frequencies {
    @Expose @SerializedName("frequencies") var frequencies: ArrayList<Frequency> = ArrayList()
}
