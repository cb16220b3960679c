/*
 * Gson reads a genre from the backend's JSON, and Parcelable carries it between screens together
 * with its nested GenreRadio list.
 */
package fr.synonia.nrj.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A genre of the wall, with the radios it highlights and the label of its ads.
 */
class Genre(
        @Expose
        @SerializedName("name")
        var name: String? = null,
        @Expose
        @SerializedName("advertising_label")
        var advertisingLabel: String = "",
        @Expose
        @SerializedName("highlight_webradios")
        var highlightWebRadios: ArrayList<GenreRadio>? = ArrayList()
) : Parcelable {

    /**
     * A null label read back becomes the empty string, which keeps advertisingLabel non-null. The
     * list is rebuilt through GenreRadio.CREATOR from the same position where writeTypedList wrote
     * it.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString() ?: "", parcel.createTypedArrayList(GenreRadio.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(advertisingLabel)
        parcel.writeTypedList(highlightWebRadios)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Genre> {
        override fun createFromParcel(parcel: Parcel): Genre = Genre(parcel)

        override fun newArray(size: Int): Array<Genre?> = arrayOfNulls(size)
    }
}
