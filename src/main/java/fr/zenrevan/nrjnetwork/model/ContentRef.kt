package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A reference to an object of the response's included list: the type and id to look it up by.
 */
data class ContentRef(
    val type: ContentType,
    val id: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<ContentRef> {
        override fun createFromParcel(parcel: Parcel): ContentRef =
            ContentRef(ContentType.valueOf(parcel.readString()!!), parcel.readInt())

        override fun newArray(size: Int): Array<ContentRef?> = arrayOfNulls(size)
    }
}
