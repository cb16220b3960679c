/*
 * Watches the live timeline range and, whenever the source's HLS media playlist changes, emits
 * SCTE metadata for the filtered tags and reschedules them. The init block collects timelineRange
 * on a main scope, updatePlaylist skips a playlist equal to the last one, and processScteTags
 * emits, then schedules. dispose cancels the collection.
 */
package com.bitmovin.player.core.metadata2

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.media3.exoplayer.hls.playlist.r_2
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.getHlsManifest
import com.bitmovin.player.core.live.TimelineRange
import com.bitmovin.player.core.live.getSpan
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.R.ScteMetadataParser
import com.bitmovin.player.core.util.Scheduler
import com.bitmovin.player.core.util.millisFromSeconds
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ScteMetadataTracker(
    private val sourceId: String,
    coroutineScope: ContextScope,
    private val store: MediaState,
    private val eventEmitter: EventSource,
    private val exoPlayer: MediaPlayerCore,
    private val schedule: Scheduler,
) : ScteMetadataTranslator {

    private var currentPlaylist: HlsMediaPlaylist? = null
    private val processedTags = hashSetOf<Any>()
    private val scope = createMainScope(coroutineScope)

    init {
        // Null ranges are skipped. Each range reads the player's current timeline at the moment it
        // arrives.
        store.source.liveState.timelineRange
            .filterNotNull()
            .onEach { positionRange -> updatePlaylist(exoPlayer.currentTimeline, positionRange) }
            .launchIn(scope)
    }

    private fun updatePlaylist(timeline: Timeline, positionRange: TimelineRange) {
        val list = timeline.getHlsManifest(sourceId)?.mediaPlaylist
        // An equal playlist, including null after null, returns early, so tags are processed only
        // when the playlist changes.
        if (currentPlaylist == list) return

        currentPlaylist = list

        // A null playlist still replaces currentPlaylist but emits nothing and leaves earlier
        // schedules in place.
        list?.run {
            // The range span, converted by millisFromSeconds, is the position passed to
            // filterFrom.
            processScteTags(
                this, millisFromSeconds(getSpan(positionRange))
            )
        }
    }

    private fun processScteTags(playlist: HlsMediaPlaylist, position: Long) {
        val availableTags = playlist.scteTags.filterFrom(position)
        availableTags
            .filterProcessed(processedTags)
            .forEach {
                eventEmitter.emit(SourceEvent.MetadataParsed(it, "SCTE"))
            }

        scheduleScteEvents(availableTags)
    }

    private fun scheduleScteEvents(scteTags: List<r_2>) {
        // Clearing first makes the schedule hold only the latest playlist's tags, each keyed by
        // its startOffsetUs.
        schedule.clear()
        scteTags.forEach {
            val metadata = ScteMetadataParser.toMetadata(it)
            schedule.schedule(MetadataHolder(metadata, "SCTE"), it.startOffsetUs)
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
