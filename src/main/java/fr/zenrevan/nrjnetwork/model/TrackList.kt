/*
 * Holds a track list, a current track and a reload interval, any of which may be missing, and
 * flattens them into a Parcel by hand. Each nullable field is preceded by an int flag, 1 for
 * present and 0 for null, and the reader checks that flag before reading the value.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TrackList(
    val tracks: MutableList<Track>?,
    val current: Track?,
    @SerializedName("reload_interval")
    val reloadInterval: Int?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<TrackList> {
        override fun createFromParcel(parcel: Parcel): TrackList {
            return TrackList(
                if (parcel.readInt() == 0) null else ArrayList<Track>().apply {
                    repeat(parcel.readInt()) {
                        add(Track.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else Track.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TrackList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here (tracks, then current, then reloadInterval) must match the reads in
     * createFromParcel. A Parcel stores no field names, so a mismatch shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (tracks != null) {
            dest.writeInt(1)
            dest.writeInt(tracks.size)
            tracks.forEach {
                it.writeToParcel(dest, flags)
            }
        } else {
            dest.writeInt(0)
        }
        if (current != null) {
            dest.writeInt(1)
            current.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (reloadInterval != null) {
            dest.writeInt(1)
            dest.writeInt(reloadInterval)
        } else {
            dest.writeInt(0)
        }
    }
}
