/*
 * Keeps the video qualities of the source that matches the current period and emits removed, added
 * and changed events whenever that list changes. It combines the period, the source map and the
 * connection state. While connected or connecting, the list is reported as empty.
 */
package com.bitmovin.player.core.quality2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.source.matches
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Monitors the available video qualities and emits events whenever the set of video qualities has
 * changed.
 */
internal class VideoQualityTracker(
    coroutineScope: ContextScope,
    store: MediaState,
    eventEmitter: EventSource,
) : Disposable {
    private val scope = coroutineScope.createMainScope()
    private var qualities: List<VideoQuality> = emptyList()
    private var changing = false

    init {
        scope.launch {
            combine(
                store.source.periodUid.state,
                store.source.sources.state,
                store.state.connection.state.map { it.isConnectedOrConnecting },
            ) { periodUid, sources, isChanging ->
                val sourceKey = sources.keys.firstOrNull { it.matches(periodUid) }
                // With no matching key the lookup yields null, which is handled below as an empty
                // list.
                val source = sources[sourceKey]
                source to isChanging
            }.collect { (source, isChanging) ->
                val previousQualities = if (changing) emptyList() else qualities
                val newQualities = if (source == null || isChanging) emptyList() else source

                qualities = newQualities
                changing = isChanging

                // List equality is order-sensitive, so a reordering alone emits only the changed
                // event.
                if (previousQualities == newQualities) return@collect

                (previousQualities - newQualities).forEach { quality ->
                    eventEmitter.emit(SourceEvent.VideoQualityRemoved(quality))
                }

                (newQualities - previousQualities).forEach { quality ->
                    eventEmitter.emit(SourceEvent.VideoQualityAdded(quality))
                }

                // Sent last, after all per-quality removed and added events.
                eventEmitter.emit(SourceEvent.VideoQualitiesChanged(previousQualities, newQualities))
            }
        }
    }

    override fun dispose() = scope.cancel()
}
