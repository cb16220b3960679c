package fr.synonia.nrj.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A radio a genre highlights, by its id.
 */
class GenreRadio(
        @Expose
        @SerializedName("webradio")
        var webradio: Int = 0,
        /** The radio's logo for this genre, shown in place of its own. */
        @Expose
        @SerializedName("logo")
        var logo: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(webradio)
        parcel.writeString(logo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GenreRadio> {
        override fun createFromParcel(parcel: Parcel): GenreRadio = GenreRadio(parcel)

        override fun newArray(size: Int): Array<GenreRadio?> = arrayOfNulls(size)
    }
}
