/*
 * Keeps one tracking session manager per DRM config, keyed by what DrmConfigMapper.create returns,
 * so configs that map to equal keys share a manager. Registering a second manager for a key
 * already present throws IllegalStateException, and releaseAll releases every manager's sessions
 * and empties the map.
 */
package com.bitmovin.player.core.drm

import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.drm.DrmConfig

internal class DrmSessionManagerRegistry {

    private val sessionManagers: MutableMap<Any, TrackingDrmSessionManager> = mutableMapOf()

    /**
     * Returns null when no manager has been registered for the key.
     */
    fun getSessionManager(drmConfig: DrmConfig): DrmSessionManager? =
        sessionManagers[DrmConfigMapper.create(drmConfig)]

    fun registerSessionManager(drmConfig: DrmConfig, drmSessionManager: TrackingDrmSessionManager) {
        check(sessionManagers[DrmConfigMapper.create(drmConfig)] == null) {
            "drm session manager already present for this config."
        }

        sessionManagers[DrmConfigMapper.create(drmConfig)] = drmSessionManager
    }

    /**
     * After this call, lookups return null until managers are registered again.
     */
    fun releaseAll() {
        sessionManagers.values.forEach { it.releaseSessions() }
        sessionManagers.clear()
    }
}
