/*
 * Watches a source's manifest state and reports Widevine PSSH data found in HLS media playlists.
 * Each non-null manifest state looks up the HLS manifest for this source in the player's current
 * timeline and collects Widevine scheme data from all segments. Scheme data not seen before is
 * remembered, and when it has a payload it is emitted as a DrmDataParsed event. The collection
 * runs in a main scope that dispose cancels.
 */
package com.bitmovin.player.core.drm

import com.bitmovin.media3.common.DrmInitData
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.TimelineExtensions
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class HlsDrmDataTracker(
    private val sourceId: String,
    coroutineScope: ContextScope,
    store: MediaState,
    private val eventEmitter: EventSource,
    private val exoPlayer: MediaPlayerCore,
) : DrmSession {

    private val scope = coroutineScope.createMainScope()
    /**
     * Grows for the tracker's lifetime; matching is by equality, so identical scheme data from a
     * repeated manifest update is emitted once.
     */
    private val drmInitDataSeen = mutableListOf<DrmInitData.SchemeData>()

    init {
        store
            .source
            .manifestState
            .stateFlow
            .filterNotNull()
            .onEach {
                // Yields nothing when the timeline has no HLS manifest for this source, and that
                // update is skipped.
                TimelineExtensions.getHlsManifest(
                    exoPlayer.currentTimeline,
                    sourceId,
                )?.let(::extractDrmData)
            }.launchIn(scope)
    }

    private fun extractDrmData(
        manifest: HlsManifest,
    ) {
        val drmInitDataList = manifest
            .mediaPlaylist
            .segments
            .flatMap {
                // Segments without DRM init data contribute an empty list.
                it.drmInitData?.let { drmInitData ->
                    SchemeDataFilter.filterSchemeData(drmInitData, WidevineConfig.UUID)
                } ?: emptyList()
            }.asIterable()

        drmInitDataList
            .filter { !drmInitDataSeen.contains(it) }
            .forEach { schemeData ->
                drmInitDataSeen.add(schemeData)

                // Entries with null data are still marked as seen, so they are never re-checked.
                schemeData.data?.let {
                    eventEmitter.emit(SourceEvent.DrmDataParsed(DrmData(it, DrmData.Type.PsshBox)))
                }
            }
    }

    override fun dispose() {
        scope.cancel()
    }
}
