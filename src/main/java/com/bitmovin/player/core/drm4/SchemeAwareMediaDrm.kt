package com.bitmovin.player.core.drm4

import P7.t_2
import android.media.UnsupportedSchemeException
import com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.player.core.exoplayer.DrmSystemIds
import java.util.UUID

/**
 * Construction throws UnsupportedSchemeException when the device does not support uuid;
 * DefaultMediaDrmFactory turns that into a failed Result.
 */
internal class SchemeAwareMediaDrm @Throws(UnsupportedSchemeException::class) constructor(
    uuid: UUID,
) : FrameworkMediaDrm(uuid) {
    // For the [DrmSystemIds.uuid] scheme the scheme specific data is used, falling back to the default adjustment.
    override fun adjustRequestInitData(uuid: UUID, initData: ByteArray): ByteArray {
        return if (DrmSystemIds.uuid == uuid) {
            t_2.parseSchemeSpecificData(initData, uuid)
        } else {
            null
        } ?: super.adjustRequestInitData(uuid, initData)
    }
}
