/*
 * Holds one platform's update settings: latest and minimum version strings plus an enabled flag.
 */
package fr.synonia.nrj.models

import com.google.gson.annotations.SerializedName

data class UpdatePlatform(
    @SerializedName("latest") val latest : String,
    @SerializedName("minimum") val minimum : String,
    @SerializedName("enabled") val enabled : Boolean
)
