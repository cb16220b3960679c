/*
 * Parcels the two optional Widevine callbacks, message preparation and license preparation,
 * through a shared ParcelableSerializer instance. The creator reads the two values back with that
 * same instance and casts each to its callback type.
 */
package com.bitmovin.player.core.offline2

import android.os.Parcel
import android.os.Parcelable

import com.bitmovin.player.api.drm.PrepareLicenseCallback
import com.bitmovin.player.api.drm.PrepareMessageCallback
import com.bitmovin.player.core.util.ParcelableSerializer

internal data class WidevineCallbacks(
    val prepareMessageCallback: PrepareMessageCallback?,
    val prepareLicenseCallback: PrepareLicenseCallback?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(ParcelableSerializer.instance) {
            // The message callback is written before the license callback, and createFromParcel
            // reads them in this same order, so both sides must change together.
            write(prepareMessageCallback, dest, flags)
            write(prepareLicenseCallback, dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidevineCallbacks> = WidevineCallbacksCreator()
    }

    class WidevineCallbacksCreator : Parcelable.Creator<WidevineCallbacks> {
        override fun createFromParcel(source: Parcel): WidevineCallbacks {
            return with(ParcelableSerializer.instance) {
                WidevineCallbacks(
                    create(source) as PrepareMessageCallback?,
                    create(source) as PrepareLicenseCallback?,
                )
            }
        }

        override fun newArray(size: Int): Array<WidevineCallbacks?> {
            return arrayOfNulls(size)
        }
    }
}
