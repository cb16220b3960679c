/*
 * Parcelable Gson model grouping a podcast list with optional geolocation and highlighted-podcast
 * sections.
 */
package fr.synonia.nrj.models

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import kotlinx.android.parcel.Parcelize

/**
 * The list defaults to empty but is nullable and mutable, so callers must still null-check it.
 */
@Parcelize
class Podcasts(

        @Expose
        @SerializedName("podcasts")
        var podcasts: ArrayList<Podcast>? = ArrayList(),

        @Expose
        @SerializedName("geoloc_module")
        val geolocModul: GeolocModule? = null,

        @Expose
        @SerializedName("podcasts_highlighted")
        var highlightedPodcasts: HighlightedPodcasts? = null
        
) : Parcelable
