/*
 * Card describes one entry whose type string decides two things: a fallback display title in
 * generateIfEmptyTitle and a navigation Action in getAction. Its fields come from JSON through
 * Gson annotations, and it moves between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order to stay compatible.
 */
package fr.synonia.nrj.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import fr.synonia.nrj.R

data class Card(
        @Expose
        @SerializedName("type")
        var type: String,
        @Expose
        @SerializedName("url_webview")
        var url: String,
        @Expose
        @SerializedName("title")
        var title: String,
        @Expose
        @SerializedName("image_url")
        var imageUrl: String? = null,
        @Expose
        @SerializedName("image_url_hd")
        var imageHDUrl: String? = null,
        @Expose
        @SerializedName("live")
        var live: Boolean = false,
        @Expose
        @SerializedName("color")
        var color: String? = null
) : Parcelable {
    /**
     * A non-empty title is always returned unchanged. Otherwise known types map to a localized
     * string, and "webview" or any unknown type gives an empty string. Prefixed types such as
     * "podcasts_5" also get an empty title here.
     */
    fun generateIfEmptyTitle(context: Context): String =
            when {
                title.isNotEmpty() -> title
                type == "suggestions" -> context.getString(R.string.suggestions_tab_title)
                type == "favoris" -> context.getString(R.string.favorites_tab_title)
                type == "mixtapes" -> context.getString(R.string.mixtapes_title)
                type == "radios" -> context.getString(R.string.all_radios)
                type == "videos" -> context.getString(R.string.setting_video_title)
                // The resource is a format string, and app_name fills its placeholder, so type
                // "apps" with title "" gives the applications label containing the app name.
                type == "apps" -> String.format(context.getString(R.string.drawer_item_applications), context.getString(R.string.app_name))
                type == "frec" -> String.format(context.getString(R.string.drawer_item_frequencies), context.getString(R.string.app_name))
                type == "live" -> context.getString(R.string.live_title)
                type == "alarm" -> context.getString(R.string.drawer_item_alarm)
                type == "podcasts" -> context.getString(R.string.drawer_item_podcast)
                type == "webview" -> ""
                type == "settings" -> context.getString(R.string.drawer_item_settings)
                else -> ""
            }

    /**
     * The constructor reads the seven fields in exactly the order writeToParcel writes them, and
     * changing one without the other misaligns every later field. Because live is read as a byte,
     * any nonzero value becomes true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString())

    /**
     * Exact names are tested before the substring checks, and a substring can match anywhere in
     * the type. So "podcasts" gives PODCASTS, "podcasts_12" gives PODCASTDETAIL, and anything
     * unmatched gives ERROR.
     */
    fun getAction(): Action =
            when {
                type == "suggestions" -> Action.SUGGESTIONS
                type == "favoris" -> Action.FAVORITES
                type == "mixtapes" -> Action.MIXTAPE
                type == "radios" -> Action.ALL_RADIOS
                type == "videos" -> Action.VIDEOS
                type == "apps" -> Action.APPS
                type == "frec" -> Action.FREQ
                type == "live" -> Action.LIVE
                type == "alarm" -> Action.ALARM
                type == "podcasts" -> Action.PODCASTS
                type.contains("podcasts_") -> Action.PODCASTDETAIL
                type.contains("one_video_") -> Action.ONE_VIDEO
                type == "webview" -> Action.WEBVIEW
                type == "settings" -> Action.SETTINGS
                else -> Action.ERROR
            }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeString(imageHDUrl)
        // The Boolean is stored as a 1 or 0 byte because the constructor decodes it with a nonzero
        // test.
        parcel.writeByte(if (live) 1 else 0)
        parcel.writeString(color)
    }

    override fun describeContents(): Int = 0

    /**
     * A companion named CREATOR gives Android's Parcelable machinery the static CREATOR field it
     * needs to rebuild Cards.
     */
    companion object CREATOR : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card = Card(parcel)

        override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
    }

    /**
     * The order of these values doesn't depend on the order of the type checks in getAction.
     */
    enum class Action {
        SUGGESTIONS,
        FAVORITES,
        VIDEOS,
        PODCASTS,
        LIVE,
        ALL_RADIOS,
        PODCASTDETAIL,
        WEBVIEW,
        ALARM,
        MIXTAPE,
        FREQ,
        APPS,
        SETTINGS,
        ERROR,
        ONE_VIDEO
    }
}
