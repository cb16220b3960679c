/*
 * Captures the offline fields of an OfflineSourceConfig so they can travel in a Parcel. fromConfig
 * copies them in and ParcelCreator reads them back out.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.core.util.ParcelableSerializer
import java.io.File

internal class OfflineSourceSnapshot(
    val drmId: ByteArray?,
    val cacheDirectory: File,
    val trackStateFile: File?,
    val isRestrictToOffline: Boolean,
    val resourceIdentifierCallback: ResourceIdentifierCallback?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields must be written in exactly the order createFromParcel reads them: DRM ID bytes, cache
     * directory, track state file, offline flag, callback.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(drmId)
        dest.writeSerializable(cacheDirectory)
        dest.writeSerializable(trackStateFile)
        // The flag is written as 1 or 0 and read back as true for any nonzero int.
        dest.writeInt(if (isRestrictToOffline) 1 else 0)
        ParcelableSerializer.write(resourceIdentifierCallback, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineSourceSnapshot> = ParcelCreator()

        fun fromConfig(config: OfflineSourceConfig) = OfflineSourceSnapshot(
            config.drmId,
            config.cacheDirectory,
            config.trackStateFile,
            config.isRestrictToOffline,
            config.resourceIdentifierCallback
        )
    }

    class ParcelCreator : Parcelable.Creator<OfflineSourceSnapshot> {
        /**
         * The track state file may be null, while cacheDirectory is cast to a non-null File.
         */
        override fun createFromParcel(parcel: Parcel): OfflineSourceSnapshot = OfflineSourceSnapshot(
            parcel.createByteArray(),
            parcel.readSerializable() as File,
            parcel.readSerializable() as File?,
            parcel.readInt() != 0,
            ParcelableSerializer.create(parcel) as ResourceIdentifierCallback?
        )

        override fun newArray(size: Int): Array<OfflineSourceSnapshot?> = arrayOfNulls(size)
    }
}
