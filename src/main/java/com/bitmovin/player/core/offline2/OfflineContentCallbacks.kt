/*
 * Parcels the callbacks kept with offline content: an optional resource identifier callback
 * followed by the DRM callbacks. The creator reads these two parts back in the order writeToParcel
 * writes them, so changing one side's order breaks every parcel already stored.
 */
package com.bitmovin.player.core.offline2

import android.os.Parcel
import android.os.Parcelable

import com.bitmovin.player.api.offline.ResourceIdentifierCallback

/**
 * Holder class to keep callbacks used in OfflineContent.
 *
 * Currently this includes only [resourceIdentifierCallback] and callbacks related to DRM as [DrmCallbacks].
 */
internal data class OfflineContentCallbacks(
    val resourceIdentifierCallback: ResourceIdentifierCallback?,
    val drmCallbacks: DrmCallbacks,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null callback is written as the platform's null marker, so the creator's
        // readParcelable gives null back for it.
        dest.writeParcelable(resourceIdentifierCallback, flags)
        drmCallbacks.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineContentCallbacks> = OfflineContentCallbacksCreator()
    }

    class OfflineContentCallbacksCreator : Parcelable.Creator<OfflineContentCallbacks> {
        override fun createFromParcel(source: Parcel): OfflineContentCallbacks {
            return OfflineContentCallbacks(
                source.readParcelable(OfflineContentCallbacks::class.java.classLoader),
                DrmCallbacks.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<OfflineContentCallbacks?> {
            return arrayOfNulls(size)
        }
    }
}
