/*
 * Describes a web view entry with an optional analytics id, a title and a url, parsed from JSON
 * and parcelled as three strings in field order.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppSettingsWebview(
    @SerializedName("analytic_id") val analyticId: String?,
    val title: String,
    val url: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(analyticId)
        parcel.writeString(title)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppSettingsWebview> {
        override fun createFromParcel(parcel: Parcel): AppSettingsWebview {
            // analyticId may come back null because writeString accepts null; title and url are
            // asserted with !!, which throws if the parcel holds null at those positions.
            return AppSettingsWebview(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppSettingsWebview?> {
            return arrayOfNulls(size)
        }
    }
}
