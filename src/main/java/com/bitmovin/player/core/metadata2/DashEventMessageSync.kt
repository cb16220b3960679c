/*
 * Watches this source's timeline range and, whenever the DASH manifest of the source's window
 * changes, rebuilds the full set of event-message metadata from every period's event streams. Each
 * event gets an absolute start time, is announced once with a MetadataParsed event, and is handed
 * to the scheduler so it fires at its position. Two pieces of state tie the passes together: the
 * last processed manifest, which skips repeated range updates, and the previous pass's metadata
 * set, which suppresses duplicate announcements. Collection runs on a main scope that dispose
 * cancels.
 */
package com.bitmovin.player.core.metadata2

import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.findWindow
import com.bitmovin.player.core.live.TimelineRange
import com.bitmovin.player.core.live.isDynamic
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.util.Scheduler
import com.bitmovin.player.core.util.microsToMillis
import com.bitmovin.player.core.util.toDoubleSeconds
import com.bitmovin.player.core.util.toMilliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DashEventMessageSync(
    coroutineScope: ContextScope,
    private val sourceId: String,
    private val store: MediaState,
    private val eventEmitter: EventSource,
    private val exoPlayer: MediaPlayerCore,
    private val schedule: Scheduler,
) : Disposable {
    /**
     * Holds the last manifest that was processed. It is only assigned when a non-null manifest
     * differs from it, so it is never set back to null.
     */
    private var manifest: DashManifest? = null
    private val mainScope: CoroutineScope = coroutineScope.createMainScope()
    /**
     * Holds the metadata built in the previous pass. It is matched through Metadata equality to
     * decide which entries are new.
     */
    private var cachedMessages: Set<Metadata> = emptySet()

    init {
        store.source.timelineRange.flow
            .filterNotNull()
            .onEach { range ->
                val current = exoPlayer.currentTimeline.findWindow(sourceId)
                    ?.let { DashEventMessages.toDashManifest(it) }

                // A null current manifest means the window is missing or is not DASH. In that case
                // nothing changes and the previous schedule stays in place.
                if (manifest != current)
                    current?.let {
                        manifest = it
                        collectMetadata(it, range)
                    }
            }
            .launchIn(mainScope)
    }

    private fun collectMetadata(manifest: DashManifest, range: TimelineRange) {
        val metadataList = mutableSetOf<Metadata>()

        DashEventMessages.toPeriods(manifest).forEach { period ->
            period.eventStreams.forEach { eventStream ->
                val presentationTimesUs = eventStream.presentationTimesUs
                val events = eventStream.events
                // The times and events are paired by index. If the arrays differ in length, zip
                // drops the unmatched tail.
                val zip = presentationTimesUs.toList().zip(events.toList())

                // Example: a period starting at 10000 ms with an event time of 2500000 µs gives
                // 12500 ms. A dynamic range with an availability start of 1000 ms raises this to
                // 13500 ms, stored as 13.5 seconds.
                zip.forEach { (presentationTimeUs, emsg) ->
                    var startTime = period.startMs + microsToMillis(presentationTimeUs)

                    // Dynamic manifests are offset by the availability start time.
                    if (range.isDynamic()) {
                        startTime += manifest.availabilityStartTimeMs
                    }

                    val metadata = Metadata(
                        listOf(DashEventMessages.toEventMessage(emsg)),
                        startTime.toDoubleSeconds(),
                    )

                    // Every entry goes into the new set, whether or not it was already announced.
                    metadataList.add(metadata)

                    // Only entries absent from the previous pass are announced. A manifest refresh
                    // therefore does not re-announce unchanged events.
                    if (!cachedMessages.contains(metadata)) {
                        eventEmitter.emit(SourceEvent.MetadataParsed(metadata, "EMSG"))
                    }
                }
            }
        }

        // The cache is replaced rather than merged. An event that disappears from the manifest and
        // later returns is announced again.
        cachedMessages = metadataList

        publishMetadata(metadataList.toList())
    }

    private fun publishMetadata(list: List<Metadata>) {
        // Clearing first means that events no longer in the manifest stop being scheduled.
        schedule.clear()

        // The duration comes from the first event message. When that duration is null, it falls
        // back to 0.
        list.forEach { metadata ->
            schedule.schedule(
                holder = MetadataHolder(metadata, "EMSG"),
                positionMs = metadata.startTime.toMilliseconds(),
                durationMs = DashEventMessages.toEventMessages(metadata)
                    .firstOrNull()
                    ?.durationMs
                    ?: 0L,
            )
        }
    }

    /**
     * Cancelling the scope stops any further collection from range updates.
     */
    override fun dispose() {
        mainScope.cancel()
        cachedMessages = emptySet()
    }
}
