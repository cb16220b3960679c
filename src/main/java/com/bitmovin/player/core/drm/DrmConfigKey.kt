package com.bitmovin.player.core.drm

import java.util.UUID

/**
 * A key identifying a DrmConfig.
 */
internal data class DrmConfigKey(
    val uuid: UUID,
    val licenseUrl: String?,
    val shouldKeepDrmSessionsAlive: Boolean,
)
