/*
 * Gson fills App from the backend's JSON by the serialized names, and Parcelable lets it travel
 * between screens. All five fields are nullable strings, so a missing key leaves null.
 */
package fr.synonia.nrj.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One of the brand's other apps: its package (url), the scheme that opens it, its name and icon.
 */
class App(
        @Expose
        @SerializedName("id")
        var id: String? = null,
        @Expose
        @SerializedName("name")
        var name: String? = null,
        @Expose
        @SerializedName("url")
        var url: String? = null,
        @Expose
        @SerializedName("scheme")
        var scheme: String? = null,
        @Expose
        @SerializedName("picture")
        var picture: String? = null
) : Parcelable {

    /**
     * Reads the five strings in the order writeToParcel writes them. A Parcel keeps no names, so
     * reordering either side would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(scheme)
        parcel.writeString(picture)
    }

    override fun describeContents(): Int = 0

    /**
     * It is named CREATOR so Android's unparceling finds it as App's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<App> {
        override fun createFromParcel(parcel: Parcel): App = App(parcel)

        override fun newArray(size: Int): Array<App?> = arrayOfNulls(size)
    }
}
