/*
 * Extends StreamKey with a trackIndex and makes it Parcelable: the secondary constructor and
 * CREATOR rebuild a key from a Parcel in the order writeToParcel writes it. Equality compares only
 * the three StreamKey indices.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.media3.common.StreamKey

internal class IndexedStreamKey(
    periodIndex: Int,
    groupIndex: Int,
    streamIndex: Int,
    val trackIndex: Int
) : StreamKey(periodIndex, groupIndex, streamIndex), Parcelable {
    /**
     * Reads the three StreamKey indices first and trackIndex last, so it relies on the superclass
     * writing exactly those three ints, in this order, before trackIndex is appended.
     */
    constructor(parcel: Parcel) : this(
        periodIndex = parcel.readInt(),
        groupIndex = parcel.readInt(),
        streamIndex = parcel.readInt(),
        trackIndex =  parcel.readInt()
    )

    /**
     * trackIndex is ignored and any StreamKey can match, so two keys that differ only in
     * trackIndex are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StreamKey) {
            return false
        }
        return periodIndex == other.periodIndex &&
                groupIndex == other.groupIndex &&
                streamIndex == other.streamIndex
    }

    /**
     * The super call must come first because the Parcel constructor reads trackIndex last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(trackIndex)
    }

    companion object CREATOR : Parcelable.Creator<IndexedStreamKey> {
        override fun createFromParcel(parcel: Parcel): IndexedStreamKey {
            return IndexedStreamKey(parcel)
        }

        override fun newArray(size: Int): Array<IndexedStreamKey?> {
            return arrayOfNulls(size)
        }
    }
}
