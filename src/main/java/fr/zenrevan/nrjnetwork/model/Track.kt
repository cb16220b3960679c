/*
 * Holds one track that Gson parses from JSON, including the artwork_image and track_type keys.
 * writeToParcel writes six strings in field order, and createFromParcel reads them back in that
 * same order, so the two must change together.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Track(
    val type: ContentType,
    var id: String,
    var title: String,
    val artist: String,
    @SerializedName("artwork_image")
    val artworkImage: String?,
    @SerializedName("track_type")
    val trackType: TrackType
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Track> {
        override fun createFromParcel(parcel: Parcel): Track {
            // artworkImage is the only field read without !!, so a null string written for any
            // other field throws here. Both enums are rebuilt with valueOf from their constant
            // names, not from their JSON names.
            return Track(
                ContentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                TrackType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Track?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeString(artworkImage)
        dest.writeString(trackType.name)
    }
}
