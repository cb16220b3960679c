/*
 * Carries the version bounds, alert texts, button labels, capping count and store link for an
 * update prompt, mapped from snake_case JSON keys. The parcel form is the fields in declaration
 * order: six strings, capping as an int, then storeUrl. writeToParcel and CREATOR depend on that
 * shared sequence, so reordering the fields in one without the other shifts every later value.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A model class containing all the information related to the update of the application.
 */
data class AppUpdate(
    val minimum: String,
    val latest: String,
    @SerializedName("alert_title") val alertTitle: String,
    @SerializedName("alert_body") val alertBody: String,
    @SerializedName("install_button") val installButton: String,
    @SerializedName("later_button") val laterButton: String,
    val capping: Int,
    @SerializedName("store_url") val storeUrl: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(minimum)
        parcel.writeString(latest)
        parcel.writeString(alertTitle)
        parcel.writeString(alertBody)
        parcel.writeString(installButton)
        parcel.writeString(laterButton)
        parcel.writeInt(capping)
        parcel.writeString(storeUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppUpdate> {
        /**
         * Every string is asserted non-null, so a parcel with null in any string slot throws
         * NullPointerException here instead of returning a partly filled object.
         */
        override fun createFromParcel(parcel: Parcel): AppUpdate {
            return AppUpdate(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppUpdate?> {
            return arrayOfNulls(size)
        }
    }
}
