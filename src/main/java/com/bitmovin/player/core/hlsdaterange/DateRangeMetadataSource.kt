/*
 * Turns HLS DATERANGE tags into metadata events and scheduled entries for one source. Each
 * non-null window information update looks up the source's HLS manifest and skips a media playlist
 * equal to the last one seen. A new playlist is parsed and its ranges are shifted by the window
 * start. Ranges with unseen IDs are emitted once as MetadataParsed events, and the scheduler is
 * rebuilt from all ranges. Parse failures become a source warning.
 */
package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.getHlsManifest
import com.bitmovin.player.core.metadata2.MetadataHolder
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.util.Scheduler
import com.bitmovin.player.core.util.millisFromDoubleSeconds
import com.bitmovin.player.core.util.toDoubleSeconds
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DateRangeMetadataSource(
    private val sourceId: String,
    coroutineScope: ContextScope,
    store: MediaState,
    private val eventEmitter: EventSource,
    private val exoPlayer: MediaPlayerCore,
    private val schedule: Scheduler,
    private val metadataParser: PlaylistDateRangeParser,
    private val deficiencyService: SourceWarningSender,
) : DateRangeMetadataTranslator {
    private val scope = coroutineScope.createMainScope()
    /**
     * Compared by equality, so an unchanged playlist is not parsed again on every window update.
     */
    private var mediaPlaylist: HlsMediaPlaylist? = null
    /**
     * IDs already emitted. A reappearing ID is not emitted again, even if its other attributes
     * changed.
     */
    private val emittedIds = mutableSetOf<String>()

    init {
        store.source.windowInformation
            .asStateFlow()
            .filterNotNull()
            .onEach { windowInfo ->
                val manifest = exoPlayer.currentTimeline.getHlsManifest(sourceId)
                    ?: return@onEach

                if (mediaPlaylist == manifest.mediaPlaylist) {
                    // Playlist already processed
                    return@onEach
                } else {
                    // Stored before processing, so a playlist that fails to parse is not retried
                    // until it changes.
                    mediaPlaylist = manifest.mediaPlaylist
                    // Start dates are shifted by the window start, e.g. a range at 1000.0 s in a
                    // window starting at 990.0 s lands at 10.0 s.
                    processPlaylist(manifest.mediaPlaylist, windowInfo.start.toDoubleSeconds())
                }
            }.launchIn(scope)
    }

    private fun List<DateRangeMetadata>.filterEmittedDateRanges() =
        this.filterNot {
            emittedIds.contains(it.id)
        }

    private fun List<String>.addEmittedIds() = emittedIds.addAll(this)

    private fun processPlaylist(
        playlist: HlsMediaPlaylist,
        windowStart: Double,
    ) {
        // One failing tag fails the whole playlist: nothing is emitted and the schedule is not
        // touched.
        when (val parseResult = metadataParser.parsePlaylist(playlist)) {
            is PlaylistParseResult.Success -> {
                val adjustedDateRanges = parseResult.result.shiftDateRanges(windowStart)

                // Filtering happens before IDs are recorded, so ranges sharing an ID within one
                // playlist are all emitted.
                adjustedDateRanges.filterEmittedDateRanges().also { emittedDateRanges ->
                    emittedDateRanges.map {
                        it.id
                    }.addEmittedIds()

                    emittedDateRanges.forEach { metadata ->
                        eventEmitter.emit(
                            SourceEvent.MetadataParsed(
                                Metadata(
                                    listOf(metadata),
                                    metadata.startDate,
                                ),
                                "DATERANGE",
                            ),
                        )
                    }
                }

                // Scheduling is not filtered by ID: after clear(), every current range is
                // scheduled again, whether or not it was emitted before.
                schedule.clear()
                // A range without a duration is scheduled with zero duration.
                adjustedDateRanges.forEach { metadata ->
                    schedule(
                        value = MetadataHolder(
                            type = "DATERANGE",
                            metadata = Metadata(
                                listOf(metadata),
                                metadata.startDate,
                            ),
                        ),
                        positionMs = metadata.startDate.millisFromDoubleSeconds(),
                        durationMs = metadata.duration?.millisFromDoubleSeconds() ?: 0L,
                    )
                }
            }
            is PlaylistParseResult.Failure -> deficiencyService.sendWarning(
                sourceWarningCode = SourceWarningCode.MetadataParsingFailed,
                additionalData = parseResult.reason,
            )
        }
    }

    /**
     * Stops the collector and forgets the emitted IDs.
     */
    override fun dispose() {
        scope.cancel()
        emittedIds.clear()
    }
}
