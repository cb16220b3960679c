/*
 * Parcels DRM callbacks for offline content by delegating wholly to WidevineCallbacks, so the
 * parcel form of DrmCallbacks is exactly the parcel form of its Widevine callbacks.
 */
package com.bitmovin.player.core.offline2

import android.os.Parcel
import android.os.Parcelable

internal data class DrmCallbacks(
    val widevine: WidevineCallbacks,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        widevine.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrmCallbacks> = DrmCallbacksCreator()
    }

    class DrmCallbacksCreator : Parcelable.Creator<DrmCallbacks> {
        override fun createFromParcel(source: Parcel): DrmCallbacks {
            // This reads back what writeToParcel wrote, because both sides go through
            // WidevineCallbacks alone.
            return DrmCallbacks(
                WidevineCallbacks.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<DrmCallbacks?> {
            return arrayOfNulls(size)
        }
    }
}
