/*
 * Supplies the DrmSessionManager for one source, looked up by sourceId on every access. For a
 * clear source with the reuse tweak on, it takes the manager of the source just before this one in
 * the playback state's id list. Otherwise, or when no such manager exists, a new one is created.
 */
package com.bitmovin.player.core.source

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.drm.DrmLicenseLoader
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaylistSources
import kotlin.jvm.functions.Function0

/**
 * Provides & reuses [DrmSessionManager] instances if you use [TweaksConfig.useDrmSessionForClearSources]
 */
internal class DrmSessionProvider(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val playbackSessionStore: PlaybackState,
    private val sourceProvider: PlaylistSources,
    private val drmSessionManagerProvider: DrmLicenseLoader,
    private val eventEmitter: EventSource,
) : DrmSessionManagerProvider {
    /**
     * A getter, not a stored value: each read repeats the lookup and may create a new manager.
     */
    override val drmSessionManager: DrmSessionManager
        get() = reuseOrCreateDrmSession(
            source = sourceProvider.getSourceById(sourceId),
            sessionFromPrevious = ::getPreviousDrmSession,
        )

    private fun reuseOrCreateDrmSession(
        source: ManagedSource,
        sessionFromPrevious: Function0<DrmSessionManager?>,
    ): DrmSessionManager {
        // Reuse is considered only when the tweak is on and the source has no drmConfig; sources
        // with a drmConfig get a newly created manager.
        val previousDrmSession = if (
            playerConfig.tweaksConfig.useDrmSessionForClearSources
            && source.config.drmConfig == null
        ) {
            sessionFromPrevious()
        } else {
            null
        }

        previousDrmSession?.let {
            eventEmitter.emit(SourceEvent.Info("Reusing DRM session from previous source for current clear source."))
        }

        return previousDrmSession ?: drmSessionManagerProvider.createDrmSessionManager(source)
    }

    override fun get(mediaItem: MediaItem): DrmSessionManager = drmSessionManager

    private fun getPreviousDrmSession(): DrmSessionManager? {
        // Pairs consecutive ids and keeps the first id whose successor is sourceId. For example,
        // ids [a, b, c] with sourceId c give (a,b)→null and (b,c)→b, so the result is b. A
        // sourceId that is first or absent gives null.
        val previousId = playbackSessionStore
            .playbackState
            .sourceIds
            .value
            .zipWithNext { previousId, currentId ->
                previousId.takeIf { currentId == sourceId }
            }
            .firstOrNull { it != null }

        // A previous source whose metrics hold no manager also yields null, which falls back to
        // creating one.
        return previousId?.let {
            sourceProvider.getSourceById(it).playbackMetrics.drmSessionManager
        }
    }
}
