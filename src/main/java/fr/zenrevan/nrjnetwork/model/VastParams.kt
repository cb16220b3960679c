/*
 * Carries two string parameters, iu and the JSON key cust_params, so they can be passed as a
 * Parcelable.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class VastParams(
    val iu: String,
    @SerializedName("cust_params")
    val custParams: String
): Parcelable {
    companion object CREATOR : Parcelable.Creator<VastParams> {
        /**
         * Reads both strings in the order writeToParcel wrote them, and either one being null
         * throws because of the !! checks.
         */
        override fun createFromParcel(parcel: Parcel): VastParams {
            return VastParams(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VastParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iu)
        dest.writeString(custParams)
    }
}
