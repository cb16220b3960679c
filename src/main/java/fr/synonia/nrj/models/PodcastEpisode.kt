/*
 * Episode model that Gson fills from its exposed fields and that Android can pass between
 * components as a Parcel.
 */
package fr.synonia.nrj.models

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PodcastEpisode(

        // Defaults to an empty podcast so it is never null
        var podcast: Podcast = Podcast(),

        @Expose
        var publicationDate: String? = "",

        @Expose
        var id: Int = 0,

        @Expose
        var duration: Long = 0,

        @Expose
        var title: String? = "",

        @Expose
        var thumbnail: String? = "",

        @Expose
        var url: String? = "",

        @Expose
        var dmp: Dmp? = null


) : Media(), Parcelable
