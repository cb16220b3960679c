/*
 * Rebuilds OfflineContent from a parcel by parsing once with the flag false and, on any exception,
 * rewinding and parsing again with true.
 */
package com.bitmovin.player.core.offline5

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.OfflineContentParser

internal object OfflineContentCreator : Parcelable.Creator<OfflineContent> {
    override fun createFromParcel(input: Parcel): OfflineContent {
        val dataPosition = input.dataPosition()
        try {
            return OfflineContentParser.parse(input, false)
        } catch (e: Exception) {
            // Rewinding to the saved start position is needed because the failed attempt may have
            // consumed bytes; if the second parse also fails, its exception propagates.
            input.setDataPosition(dataPosition)
            return OfflineContentParser.parse(input, true)
        }
    }

    override fun newArray(size: Int): Array<OfflineContent?> {
        return arrayOfNulls(size)
    }
}
