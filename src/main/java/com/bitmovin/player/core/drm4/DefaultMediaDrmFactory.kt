/*
 * Creates a SchemeAwareMediaDrm for a UUID and turns construction failures into a failed Result
 * holding an UnsupportedDrmException instead of throwing.
 */
package com.bitmovin.player.core.drm4

import android.media.UnsupportedSchemeException
import com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException
import java.util.UUID

internal class DefaultMediaDrmFactory() : UuidResolver {
    override fun resolveForUuid(uuid: UUID): Result<FrameworkMediaDrm> = try {
        Result.success(SchemeAwareMediaDrm(uuid))
    } catch (ex: UnsupportedSchemeException) {
        // An unsupported scheme is caught first and gets reason 1; any other exception gets 2.
        Result.failure(UnsupportedDrmException(1, ex))
    } catch (ex: Exception) {
        Result.failure(UnsupportedDrmException(2, ex))
    }
}
