/*
 * Describes one social network entry by id, URL and picture, mapped from JSON keys of the same
 * names and passable between Android components as a Parcelable; every field is nullable and
 * defaults to null.
 */
package fr.synonia.nrj.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SocialNetwork(
    @SerializedName("id")
    @Expose
    var id : String? = null,
    @SerializedName("url")
    @Expose
    var url: String? = null,
    @SerializedName("picture")
    @Expose
    var picture: String? = null) : Parcelable
