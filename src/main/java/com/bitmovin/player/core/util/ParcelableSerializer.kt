/*
 * Reads and writes arbitrary values as Parcelables for kotlinx.parcelize, loading classes through
 * this object's class loader.
 */
package com.bitmovin.player.core.util

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.offline.service.ParcelHelper
import kotlinx.parcelize.Parceler

internal object ParcelableSerializer : Parceler<Any?> {

    override fun create(parcel: Parcel): Any? {
        val classLoader = javaClass.classLoader
        // API 33 and up reads through ParcelHelper, while older levels use Parcel.readParcelable.
        return if (EnvironmentUtil.getBuildSdkInt() >= Build.VERSION_CODES.TIRAMISU) {
            ParcelHelper.readParcelable(parcel, classLoader) as Parcelable?
        } else {
            parcel.readParcelable<Parcelable>(classLoader)
        }
    }

    override fun Any?.write(parcel: Parcel, flags: Int) {
        // A value that isn't Parcelable is written as null and reads back as null.
        parcel.writeParcelable(this as? Parcelable, flags)
    }
}
