/*
 * Forwards timed metadata from the pending source's scheduler to listeners as
 * PlayerEvent.Metadata, keeping that scheduler in step with the playhead. Seek and time-shift
 * events disable the scheduler, and their completion re-enables it and jumps it to the stored
 * playhead. TimeChanged advances it on a main-thread coroutine scope. The awaitingSync flag makes
 * the first Playing after construction, a playlist transition or playback finishing resync the
 * scheduler to the playing time. dispose undoes each registration made in init.
 */
package com.bitmovin.player.core.metadata2

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.PlayerSubsystem
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.util.Schedulable
import com.bitmovin.player.core.util.TimeUnits

internal class PlaybackSyncController(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val sourceProvider: PlaylistSources,
    private val exoPlayer: MediaPlayerCore,
    private val rendererReportProcessor: PlayerSubsystem,
) : MetadataService {

    /**
     * One listener object is registered both with the media player core and as the subsystem's
     * report listener; dispose removes both registrations.
     */
    private val analyticsListener = MetadataEventListener(
        coroutineScope,
        store,
        sourceProvider,
        eventEmitter,
        exoPlayer
    )

    /**
     * Runs the advanceTo calls; cancelling it in dispose drops any that are still pending.
     */
    private val scope = coroutineScope.createMainScope()

    // True until playback (re)starts and the renderer has been resynced to the playhead
    private var awaitingSync: Boolean = true

    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
        rendererReportProcessor.setReportListener(analyticsListener)
        // Nothing was attached before construction, so only the current pending source's scheduler
        // is wired up and enabled.
        swapSchedulables(null, findRenderer())

        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        eventEmitter.on(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.on(PlayerEvent.TimeShifted::class, ::onTimeShifted)
        eventEmitter.on(PlayerEvent.TimeShift::class, ::onTimeShift)
        eventEmitter.on(PlayerEvent.Seeked::class, ::onSeeked)
        eventEmitter.on(PlayerEvent.Seek::class, ::onSeek)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMetadataEncountered(time: Long, metadata: MetadataHolder) {
        // The time argument is ignored; the event carries only the metadata and its type.
        eventEmitter.emit(PlayerEvent.Metadata(metadata.metadata, metadata.type))
    }

    private fun onPlaylistTransition(transition: PlayerEvent.PlaylistTransition) {
        // Detaches and resets the outgoing source's scheduler before attaching the incoming one,
        // so only one scheduler reports metadata at a time.
        swapSchedulables(
            (transition.from as ManagedSource).loadState,
            (transition.to as ManagedSource).loadState
        )

        awaitingSync = true
    }

    private fun swapSchedulables(from: Schedulable?, to: Schedulable?) {
        from?.apply {
            setListener(null)
            reset()
        }

        to?.apply {
            setListener(::onMetadataEncountered)
            enable()
        }
    }

    private fun onPlaying(playing: PlayerEvent.Playing) {
        // Once synced, later Playing events are ignored, so resuming from a pause does not jump
        // the scheduler.
        if (awaitingSync.not()) {
            return
        }

        resumeRenderer(playing.time)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSeek(seek: PlayerEvent.Seek) {
        disableRenderer()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTimeShift(shift: PlayerEvent.TimeShift) {
        disableRenderer()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSeeked(seeked: PlayerEvent.Seeked) {
        // Seeked carries no position here, so it is read from the store; a null playhead only
        // re-enables the scheduler without jumping.
        resumeRenderer(store.playbackState.playheadTime().value)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTimeShifted(shifted: PlayerEvent.TimeShifted) {
        resumeRenderer(store.playbackState.playheadTime().value)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPlaybackFinished(finished: PlayerEvent.PlaybackFinished) {
        // Together with awaitingSync, this makes a replay resync on its next Playing event.
        findRenderer()?.reset()
        awaitingSync = true
    }

    private fun onTimeChanged(changed: PlayerEvent.TimeChanged) {
        // The scheduler is looked up when the event arrives, and that captured instance is
        // advanced later inside the scope.
        findRenderer()?.let { renderer ->
            scope.launch {
                renderer.advanceTo(TimeUnits.millisFromDoubleSeconds(changed.time))
            }
        }
    }

    private fun findRenderer(): Schedulable? {
        // Looked up on every call, so after a transition all handlers act on the newly pending
        // source.
        return sourceProvider.pendingSource?.loadState
    }

    private fun resumeRenderer(time: Double?) {
        // Cleared before the null check, so a call without a time still counts as synced.
        awaitingSync = false

        if (time == null) {
            findRenderer()?.enable()
            return
        }

        findRenderer()?.enable()
        // The scheduler is enabled first, then moved to the given time.
        findRenderer()?.jumpTo(TimeUnits.millisFromDoubleSeconds(time))
    }

    private fun disableRenderer() {
        findRenderer()?.disable()
    }

    override fun dispose() {
        analyticsListener.dispose()
        scope.cancel()

        rendererReportProcessor.setReportListener(null)
        exoPlayer.removeAnalyticsListener(analyticsListener)

        eventEmitter.apply {
            off(::onPlaylistTransition)
            off(::onPlaying)
            off(::onTimeShifted)
            off(::onTimeShift)
            off(::onSeeked)
            off(::onSeek)
            off(::onPlaybackFinished)
            off(::onTimeChanged)
        }
    }
}
