/*
 * Top-level JSON reply that nests an UpdatePlatform under each of ios and android, and a
 * PushObject under push.
 */
package fr.synonia.nrj.models

import com.google.gson.annotations.SerializedName

data class UpdateResponse(
    @SerializedName("ios") val ios : UpdatePlatform,
    @SerializedName("android") val android : UpdatePlatform,
    @SerializedName("push") val push : PushObject
)
