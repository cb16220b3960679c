/*
 * Wraps the response's "list" array as Video objects for Gson parsing and for passing between
 * components as a Parcelable.
 */
package fr.synonia.nrj.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoListResponse(
    @SerializedName("list")
    @Expose
    var videos: ArrayList<Video>
) : Parcelable
