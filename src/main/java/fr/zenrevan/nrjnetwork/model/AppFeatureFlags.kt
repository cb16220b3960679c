/*
 * Carries two download switches decoded from JSON and stores them in a parcel as two ints, 1 for
 * true and 0 for false.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppFeatureFlags(
    @SerializedName("mixtape_download_enabled") val mixtapeDownloadEnabled: Boolean,
    @SerializedName("podcast_download_enabled") val podcastDownloadEnabled: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (mixtapeDownloadEnabled) 1 else 0)
        parcel.writeInt(if (podcastDownloadEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppFeatureFlags> {
        /**
         * Arguments are evaluated left to right, so the first int read fills
         * mixtapeDownloadEnabled, matching the write order; any non-zero value reads as true.
         */
        override fun createFromParcel(parcel: Parcel): AppFeatureFlags =
            AppFeatureFlags(parcel.readInt() != 0, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<AppFeatureFlags?> = arrayOfNulls(size)
    }
}
