package com.bitmovin.player.core.quality

import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.PeriodData
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.requireWindow
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.source.PeriodUid
import com.bitmovin.player.core.source2.PlaylistSources
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Observes the now-playing playlist uid of a DASH source and emits `PeriodChanged` events
 * when the manifest period changes.
 *
 * Events are only emitted when the playlist uid differs from the last reported one.
 */
internal class ActivePeriodProcessor(
    private val sourceId: String,
    coroutineScope: ContextScope,
    sourceProvider: PlaylistSources,
    private val store: MediaState,
    private val eventEmitter: EventSource,
    private val exoPlayer: MediaPlayerCore,
) : Disposable {

    private val scope = coroutineScope.createMainScope("ActivePeriodProcessor")
    private var currentPeriod: PeriodHolder? = null

    init {
        // Only DASH sources are observed. For other source types nothing is launched, so no
        // PeriodChanged event is ever emitted.
        if (sourceProvider.getSourceById(sourceId).config.type == SourceType.Dash) {
            scope.launch {
                observePeriodChanges()
            }
        }
    }

    /**
     * Combines the now-playing playlist uid with the seek state and emits `PeriodChanged`
     * when the resolved manifest period differs from the last reported one.
     *
     * Changes of the seek state re-evaluate the current playlist uid.
     */
    private suspend fun observePeriodChanges() {
        /**
         * Only playlist uids of the now-playing period are considered.
         */
        val nowPlayingPlaylistUid = flow<PeriodUid.PlaylistUid> {
            store.source.nowPlayingPeriodUid.state.collect {
                if (it is PeriodUid.PlaylistUid) emit(it)
            }
        }

        // Any change in seek state re-emits the latest playlist uid. A uid skipped earlier because
        // of a placeholder window, a non-DASH manifest or an unresolved index is then tried again.
        nowPlayingPlaylistUid.combine(store.source.seekState.state) { playlistUid, _ ->
            playlistUid
        }.collect { playlistUid ->
            // The period was already reported
            if (playlistUid == currentPeriod?.playlistUid) return@collect

            val currentTimeline = exoPlayer.currentTimeline
            val window = currentTimeline.requireWindow(sourceId)

            // Placeholder windows are skipped
            if (window.isPlaceholder) return@collect

            // Returning here leaves currentPeriod unchanged, so the same uid is evaluated again on
            // the next emission.
            val manifest = window.manifest as? DashManifest ?: return@collect
            val periodIndex = PeriodIndexResolver.findPeriodIndex(currentTimeline, playlistUid, sourceId) ?: return@collect
            val manifestPeriodId = manifest.getPeriod(periodIndex).id

            // This is null for the first reported period.
            val from = currentPeriod?.let { PeriodData(it.periodUid) }

            eventEmitter.emit(SourceEvent.PeriodChanged(from = from, to = PeriodData(manifestPeriodId)))

            // This is updated only after emitting, so the next event's from is this period's
            // manifest id.
            currentPeriod = PeriodHolder(playlistUid = playlistUid, periodUid = manifestPeriodId)
        }
    }

    override fun dispose() {
        // Cancelling the scope ends the collection. Events stop for good after dispose.
        scope.cancel()
    }
}
