/*
 * Holds one nullable map of key-value strings that Gson parses and a Parcel carries through
 * writeMap and readHashMap.
 */
package fr.synonia.nrj.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The data-management-platform parameters the backend attaches to a video or an episode.
 */
class Dmp(
        @Expose
        @SerializedName("params")
        var params: HashMap<String, String>? = null
) : Parcelable {

    /**
     * readHashMap returns an untyped map, so the cast is unchecked. It holds because writeToParcel
     * writes only this String map, and a null map reads back as null.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(parcel.readHashMap(Dmp::class.java.classLoader) as HashMap<String, String>?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(params)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Dmp> {
        override fun createFromParcel(parcel: Parcel): Dmp = Dmp(parcel)

        override fun newArray(size: Int): Array<Dmp?> = arrayOfNulls(size)
    }
}
