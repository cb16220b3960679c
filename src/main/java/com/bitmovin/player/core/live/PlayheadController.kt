/*
 * Turns playhead mode changes from the playback store into player seeks and public events. The
 * mode flow is collected on a main-thread child scope, and every change first stops the live sync
 * handle. Seek jumps to a window index and position. TimeShift turns a live offset into a position
 * through SeekOffsetCalculator. Playback ends the operation. A seek or time shift with Public
 * origin emits Seek or TimeShift at the start and is remembered, so the matching Seeked or
 * TimeShifted follows once Playback mode arrives.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.findWindowIndex
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playhead.PlaybackOrigin
import com.bitmovin.player.core.playhead.PlayheadMode
import com.bitmovin.player.core.scope.PlayerScope
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.source2.SeekModeMapper
import com.bitmovin.player.core.util.secondsFromDouble
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PlayheadController(
    coroutineScope: PlayerScope,
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val sourceProvider: PlaylistSources,
    private val exoPlayer: MediaPlayerCore,
    private val playbackTimeTranslator: LiveSyncHandle,
) : Disposable {
    private val scope = coroutineScope.createMainScope()
    /**
     * This is set only by Public-origin seeks and time shifts, and flushPendingEvent clears it.
     */
    private var pendingMode: PlayheadMode? = null

    init {
        store.playbackState.playhead.mode.onEach(::processPlayheadModeChange).launchIn(scope)
    }

    private fun processPlayheadModeChange(mode: PlayheadMode) {
        // This runs for every mode, including Playback, before the mode-specific handling.
        playbackTimeTranslator.stop()

        when (mode) {
            is PlayheadMode.TimeShift -> handleTimeShift(mode)
            is PlayheadMode.Seek -> handleSeek(mode)
            is PlayheadMode.Playback -> flushPendingEvent()
        }
    }

    private fun handleSeek(mode: PlayheadMode.Seek) {
        if (mode.origin == PlaybackOrigin.Public) {
            pendingMode = mode
            eventEmitter.emit(createSeekEvent(mode))
        }

        // checkNotNull throws an IllegalStateException when the target source has no window in the
        // current timeline.
        val windowIndex = exoPlayer.currentTimeline.findWindowIndex(mode.to.sourceId)
        checkNotNull(windowIndex) { "No window index found for seek target ${mode.to}" }
        val time = mode.to.time
        // Double.MAX_VALUE marks an unset target time. It is mapped to media3's C.TIME_UNSET, and
        // any other time is converted with secondsFromDouble.
        val positionInMs = when (time) {
            // unset position, the player picks the default one
            Double.MAX_VALUE -> -9223372036854775807L
            else -> time.secondsFromDouble()
        }
        exoPlayer.seekTo(windowIndex, positionInMs)
    }

    private fun handleTimeShift(mode: PlayheadMode.TimeShift) {
        if (mode.origin == PlaybackOrigin.Public) {
            pendingMode = mode
            eventEmitter.emit(createTimeShiftEvent(mode))
        }

        val sourceId = store.playbackState.activeSourceId.value
        val sourceState = store.createSession(SourceState::class, sourceId)
        // The cast assumes a time shift only happens while a LiveWindowInformation is stored; any
        // other value, or null, throws.
        val liveWindowInformation = sourceState.windowInformation.value as LiveWindowInformation
        val sourceType = sourceProvider.activeSource.config.type
        val time = SeekOffsetCalculator.getOffset(liveWindowInformation, mode.to, sourceType)
        val positionInMs = time.secondsFromDouble()
        // With no seek mode, the plain seekTo is used; otherwise the mode is mapped to exo seek
        // parameters.
        val exoSeekParams = mode.mode?.let { SeekModeMapper.toExoSeekParameters(it) }
        when (exoSeekParams) {
            null -> exoPlayer.seekTo(positionInMs)
            else -> exoPlayer.seekTo(positionInMs, exoSeekParams)
        }
    }

    private fun createSeekEvent(mode: PlayheadMode.Seek) = PlayerEvent.Seek(
        from = SeekPosition(
            sourceProvider.getSourceById(mode.from.sourceId),
            mode.from.time,
        ),
        to = SeekPosition(
            sourceProvider.getSourceById(mode.to.sourceId),
            mode.to.time,
        ),
    )

    private fun createTimeShiftEvent(mode: PlayheadMode.TimeShift) = PlayerEvent.TimeShift(mode.from, mode.to)

    private fun flushPendingEvent() {
        // The completion event matches the kind of pending operation. When nothing is pending, as
        // after an internal seek, no event is emitted.
        when (pendingMode) {
            is PlayheadMode.Seek -> eventEmitter.emit(PlayerEvent.Seeked())
            is PlayheadMode.TimeShift -> eventEmitter.emit(PlayerEvent.TimeShifted())
            else -> {}
        }
        // Clearing the pending mode ensures each completion event is emitted at most once.
        pendingMode = null
    }

    override fun dispose() {
        // Cancelling the scope stops the collection of the mode flow.
        scope.cancel()
    }
}
