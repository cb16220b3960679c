/*
 * Holds one video item read from JSON by Gson, with each property bound to the exact key in its
 * annotation, and passable between Android components as a Parcelable.
 */
package fr.synonia.nrj.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel read and write code from the constructor properties, so the
 * nested Dmp value must be parcelable too.
 */
@Parcelize
data class Video(
        @SerializedName("id")
        var id: Int,
        @SerializedName("id_prgram")
        var idProgram: Int,
        @SerializedName("title")
        var title: String,
        @SerializedName("description")
        var description: String,
        @SerializedName("csa")
        var csa: Int,
        @SerializedName("genre")
        var genre: String,
        @SerializedName("thumbnail")
        var thumbnail: String,
        @SerializedName("url")
        var url: String,
        @SerializedName("source_origin")
        var sourceOrigin: String,
        @SerializedName("dmp")
        var dmp: Dmp
) : Parcelable
