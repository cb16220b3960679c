/*
 * Starts a DRM license request for one source as soon as its manifest shows up in the player
 * timeline, but only when that source's DRM config enables immediate license requests. A timeline
 * listener finds the source's window, takes its manifest and pre-acquires a session from the
 * cached session manager, replacing any session it held before. A coroutine watching the current
 * playback source ID releases the held session and allows a new manifest lookup whenever another
 * source becomes current. dispose releases the session, detaches the listener and cancels the
 * coroutine.
 */
package com.bitmovin.player.core.drm

import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener.EventTime
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.TimelineExtensions
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.source2.PlaylistSources
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class DrmPreloader(
    private val sourceId: String,
    private val store: MediaState,
    private val eventEmitter: EventSource,
    private val exoPlayer: MediaPlayerCore,
    private val provider: DrmLicenseLoader,
    sourceProvider: PlaylistSources,
    coroutineScope: ContextScope,
) : DrmSession {

    private val scope = createMainScope(coroutineScope)

    /**
     * A source without a DRM config counts as disabled, so init attaches nothing and no session is
     * ever pre-acquired.
     */
    private val immediateLicenseRequest = sourceProvider.getSourceById(sourceId).config.drmConfig?.immediateLicenseRequest ?: false

    private var preacquiredSession: DrmSessionManager.DrmSessionReference? = null
    /**
     * Stays true after the first successful lookup until another source becomes current.
     */
    private var manifestFound = false

    private val analyticsListener: AnalyticsListener = object : AnalyticsListener {
        // Until a manifest has been found, every timeline change triggers a lookup; after that,
        // only changes made while this source is the current playback source re-acquire the
        // session.
        override fun onTimelineChanged(eventTime: EventTime, reason: Int) {
            // Check if we have entered or still in the playback state for the source we are looking for.
            if (!manifestFound || isPlaybackStateForSource()) {
                // Returns nothing while the source has no window or its window has no manifest, so
                // the flag stays false and the next timeline change tries again.
                TimelineExtensions.findWindow(eventTime.currentTimeline, sourceId)?.manifest?.let { manifest ->
                    manifestFound = true
                    preacquireDrmSession(manifest)
                }
            }
        }
    }

    init {
        if (immediateLicenseRequest) {
            exoPlayer.addAnalyticsListener(analyticsListener)
            scope.launch {
                store.playbackState.sourceId.flow.collect { sourceId ->
                    resetIfSourceChanged(sourceId)
                }
            }
        }
    }

    /**
     * Dropping the session and clearing the flag means that when this source comes back, a later
     * timeline change loads the license again.
     */
    private fun resetIfSourceChanged(sourceId: String) {
        if (sourceId != this.sourceId) {
            releasePreacquiredSession()
            manifestFound = false
        }
    }

    private fun preacquireDrmSession(manifest: Any) {
        // Null for anything other than DASH or HLS, or when the formats disagree on DRM init data;
        // the warning is emitted and any earlier session is kept.
        val drmInitData = DrmManifestUtil.getDrmInitData(manifest) ?: run {
            DrmManifestUtil.warnDrmPreloadFailure(
                eventEmitter,
                "DRM Preloading failed: No unique DRM initialization data found in manifest",
            )
            return
        }
        val drmSessionManager = provider.getDrmSessionManager() ?: run {
            DrmManifestUtil.warnDrmPreloadFailure(
                eventEmitter,
                "DRM Preloading failed: No cached DRM session manager found for the given DRM configuration",
            )
            return
        }

        eventEmitter.emit(SourceEvent.Info("Preloading DRM session"))

        // The new reference is taken before the old one is released, so a session that both
        // references share is not left with zero references in between.
        val previousSession = preacquiredSession
        // Null means no event dispatcher is passed for this session.
        preacquiredSession = drmSessionManager.preacquireSession(null, drmInitData)
        previousSession?.release()
    }

    private fun releasePreacquiredSession() {
        if (preacquiredSession != null) {
            eventEmitter.emit(SourceEvent.Info("Release preacquired DRM session now"))
            preacquiredSession?.release()
            preacquiredSession = null
        }
    }

    /**
     * Reads the current value rather than the flow, so it reflects the state at the moment of the
     * timeline change.
     */
    private fun isPlaybackStateForSource() = store.playbackState.sourceId.value == sourceId

    /**
     * The session is released first, so no later timeline callback or source change can act on a
     * session that is gone.
     */
    override fun dispose() {
        releasePreacquiredSession()
        exoPlayer.removeAnalyticsListener(analyticsListener)
        scope.cancel()
    }
}
