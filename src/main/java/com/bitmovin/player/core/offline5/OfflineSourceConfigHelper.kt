/*
 * Exposes an OfflineSourceConfig's trackStateFile through a static accessor for Java callers.
 */
package com.bitmovin.player.core.offline5

import com.bitmovin.player.api.offline.OfflineSourceConfig
import java.io.File

internal object OfflineSourceConfigHelper {
    @JvmStatic
    val OfflineSourceConfig.trackStateFile: File?
        get() = this.trackStateFile
}
