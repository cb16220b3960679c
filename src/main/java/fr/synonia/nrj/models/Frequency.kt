/*
 * One frequency with its city and coordinates, parsed by Gson; the numbers stay 0.0 when the JSON
 * omits them.
 */
package fr.synonia.nrj.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Frequency {
    @Expose @SerializedName("city") var city: String? = null
    @Expose @SerializedName("frequency") var frequency: Double = 0.0
    @Expose @SerializedName("latitude") var latitude: Double = 0.0
    @Expose @SerializedName("longitude") var longitude: Double = 0.0
}
