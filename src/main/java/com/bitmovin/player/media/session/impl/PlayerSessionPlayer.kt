/*
 * Exposes a Player through the L0_2 base it extends: getState builds a snapshot with at most one
 * playlist item, taken from the loaded source, and the handle overrides turn seek, play/pause and
 * release requests into Player calls. Thirteen event types are subscribed at construction, and
 * each event updates the flags and calls invalidateState so the snapshot is rebuilt. Seek and
 * play/pause return futures that complete on the next matching event, registered through
 * player.next. handleRelease removes the shared listener.
 */
package com.bitmovin.player.media.session.impl

import android.os.Looper
import com.bitmovin.media3.common.A0_2
import com.bitmovin.media3.common.B0_2
import com.bitmovin.media3.common.C0_2
import com.bitmovin.media3.common.D0_2
import com.bitmovin.media3.common.J0
import com.bitmovin.media3.common.J_2
import com.bitmovin.media3.common.K0
import com.bitmovin.media3.common.L0_2
import com.bitmovin.media3.common.e0_2
import com.bitmovin.media3.common.f0_2
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.Source
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import kotlin.math.min

@Suppress("MagicNumber")
internal class PlayerSessionPlayer(
    private val player: Player,
    private val applicationLooper: Looper,
) : L0_2(applicationLooper) {

    private var destroyed = false
    /**
     * Set by PlaybackFinished and cleared by Play. While it is true, computePlaybackState reports
     * 4.
     */
    private var playbackFinished = false

    /**
     * Held in one field so that handleRelease passes player.off the same instance that init
     * registered.
     */
    private val eventListener: (Event) -> Unit = ::onPlayerEvent

    // Command ids offered by this session player
    private val availableCommands: f0_2 = e0_2().apply {
        a.add(1)
        a.add(18)
        a.add(17)
        a.add(16)
        a.add(5)
        a.add(32)
    }.build()

    init {
        listOf(
            PlayerEvent.Play::class,
            SourceEvent.Loaded::class,
            SourceEvent.Unloaded::class,
            PlayerEvent.Ready::class,
            PlayerEvent.Playing::class,
            PlayerEvent.Paused::class,
            PlayerEvent.Seeked::class,
            PlayerEvent.PlaybackFinished::class,
            PlayerEvent.TimeChanged::class,
            PlayerEvent.TimeShifted::class,
            PlayerEvent.StallStarted::class,
            PlayerEvent.StallEnded::class,
            PlayerEvent.Destroy::class,
        ).forEach { player.on(it, eventListener) }
    }

    override fun getState(): K0 {
        // The playlist is empty when there is no source or the source is not yet Loaded; otherwise
        // it holds one item.
        val scheduledSourceItem = buildCurrentItem(player)
        val playlist = listOfNotNull(scheduledSourceItem)
        val state = J0().apply {
            this.a = availableCommands
            this.d = computePlaybackState(player, playlist)
            this.b = player.isPlaying
            this.c = 1
            this.G = player.positionMs
            this.setPlaylist(playlist)
        }
        return K0(state)
    }

    private fun buildCurrentItem(player: Player): B0_2? {
        val source = player.source?.takeIf { it.loadingState == LoadingState.Loaded }
        return source?.let { buildSessionItem(it) }
    }

    private fun buildSessionItem(source: Source): B0_2 {
        // The item id comes from source.config.hashCode(), so the same config yields the same id
        // on every getState call.
        val itemBuilder = A0_2(source.config.hashCode()).apply {
            k = source.isLive
            // For live sources, both the item and its single period span liveWindowDuration. For
            // example, 60 s becomes 60,000,000 µs.
            if (source.isLive) {
                setDurationUs(
                    TimeUnits.secondsToMicros(
                        player.liveWindowDuration,
                    ),
                )
                h = TimeUnits.secondsToMillis(player.liveOffset)
                setPeriods(
                    listOf(
                        buildDurationItem(
                            TimeUnits.secondsToMicros(
                                player.liveWindowDuration,
                            ),
                        ),
                    ),
                )
                f = J_2.a_2().build()
            } else {
                // For VoD sources, the item and its period span source.duration. For example, 90.5
                // s becomes 90,500,000 µs.
                setDurationUs(source.duration.secondsToMicros())
                setPeriods(listOf(buildDurationItem(source.duration.secondsToMicros())))
            }
            j = true
            d = source.toMediaMetadata()
        }

        return B0_2(itemBuilder)
    }

    override fun handleSeek(
        mediaItemIndex: Int,
        positionMs: Long,
        seekCommand: Int,
    ): ListenableFuture<*> {
        // Any seekCommand other than 5 throws IllegalStateException.
        return if (seekCommand == 5) {
            if (player.isLive) {
                // positionMs is treated as a point inside the live window, clamped to the window
                // length and turned into a negative time shift. With a 120 s window, 90,000 ms
                // gives timeShift(-30), and 150,000 ms is clamped to 120, giving timeShift(0).
                val targetTimeShift = min(TimeUnits.millisToSeconds(positionMs), player.liveWindowDuration)
                // The future is registered before timeShift, so a TimeShifted event raised during
                // that call still completes it.
                val future = waitForEvent(PlayerEvent.TimeShifted::class.java)
                player.timeShift(targetTimeShift - player.liveWindowDuration)
                future
            } else {
                val future = waitForEvent(PlayerEvent.Seeked::class.java)
                player.seek(TimeUnits.millisToSeconds(positionMs))
                future
            }
        } else {
            throw IllegalStateException("Unsupported seek command: $seekCommand")
        }
    }

    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> {
        return if (playWhenReady) {
            player.play()
            // play() runs first. If the player is already playing afterwards, the request resolves
            // at once; otherwise it waits for the next Playing event.
            if (player.isPlaying) {
                Futures.immediateVoidFuture()
            } else {
                waitForEvent(PlayerEvent.Playing::class.java)
            }
        } else {
            player.pause()
            if (player.isPaused) {
                Futures.immediateVoidFuture()
            } else {
                waitForEvent(PlayerEvent.Paused::class.java)
            }
        }
    }

    override fun handleRelease(): ListenableFuture<*> {
        player.off(eventListener)
        return Futures.immediateVoidFuture()
    }

    /**
     * Intentionally a no-op.
     */
    override fun setUseLazyPreparation(useLazyPreparation: Boolean) = Unit

    /**
     * Each item gets one period whose duration equals the item duration.
     */
    private fun buildDurationItem(
        durationUs: Long,
    ): D0_2 {
        val periodBuilder = C0_2(0).apply {
            setDurationUs(durationUs)
        }
        return D0_2(periodBuilder)
    }

    // Playback states: 1 idle, 2 buffering, 3 ready, 4 ended
    private fun computePlaybackState(player: Player, playlist: List<B0_2>): Int {
        // Branch order sets priority: an empty playlist or destroyed player beats finished, and
        // finished beats stalled. A player that stalls after PlaybackFinished therefore reports 4
        // until the next Play.
        return when {
            playlist.isEmpty() ||
                player.isDestroyed -> 1

            playbackFinished -> 4

            player.isStalled -> 2

            else -> 3
        }
    }

    /**
     * Only Play, PlaybackFinished and Destroy change flags. Every other subscribed event just
     * triggers invalidateState.
     */
    private fun trackEventState(event: Event) {
        when (event) {
            is PlayerEvent.Play -> playbackFinished = false
            is PlayerEvent.PlaybackFinished -> playbackFinished = true
            is PlayerEvent.Destroy -> destroyed = true
            else -> Unit
        }
    }

    /**
     * The future is only ever set to null by FutureListener and is never failed or cancelled here,
     * so it stays pending if the event never arrives.
     */
    private fun waitForEvent(eventClass: Class<out Event>): SettableFuture<Any> {
        val future = SettableFuture.create<Any>()
        player.next(eventClass, FutureListener(future))
        return future
    }

    private fun onPlayerEvent(event: Event) {
        trackEventState(event)
        invalidateState()
    }

    private class FutureListener(
        private val future: SettableFuture<Any>,
    ) : EventListener {
        /**
         * The cast holds for the events waited on here: Seeked, TimeShifted, Playing and Paused
         * are all PlayerEvent types.
         */
        override fun onEvent(event: Event) = complete(event as PlayerEvent)

        @Suppress("UNUSED_PARAMETER")
        private fun complete(event: PlayerEvent) {
            future.set(null)
        }
    }
}
