/*
 * Plays linear progressive ads one at a time on a separate wrapped player. Scheduled items wait in
 * a FIFO queue, and the head is promoted to the current item. A shared state listener starts that
 * item once it reaches LOADED, if the shouldPlayAdBreak predicate accepts it. Starting posts
 * preparation to the main handler, which pauses content playback tracking, subscribes
 * load/playing/finished handlers and loads the ad media. Finishing, skipping or a cast connection
 * ends the ad: content duration is replaced, the item is released, ad finished is emitted and the
 * player unloads. isAd gates pause, play and skip and is true only while the current item holds an
 * ad.
 */
package com.bitmovin.player.core.adplayback

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads2.AdBreakState
import com.bitmovin.player.core.ads2.AdPlayback
import com.bitmovin.player.core.ads2.AdState
import com.bitmovin.player.core.ads2.AdStateChangedListener
import com.bitmovin.player.core.ads2.isTerminal
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.DefaultAdBreak
import com.bitmovin.player.core.ads4.DefaultLinearAd
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.MutablePlaybackStateStore
import com.bitmovin.player.core.playback.resumePlaybackTracking
import com.bitmovin.player.core.playback.updatePlaybackTracking
import com.bitmovin.player.core.scope.PlayerScope
import com.bitmovin.player.core.source2.PlaybackService
import com.bitmovin.player.core.source2.replaceContentDuration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ProgressiveAdPlayer(
    private val adPlayer: PlayerWrapper,
    private val mainHandler: Handler,
    private val store: MutablePlaybackStateStore,
    coroutineScope: PlayerScope,
    private val timeService: LatencySynchronizer,
    private val playbackTimeProvider: LiveTimeSource,
    private val playbackService: PlaybackService,
    private val eventSender: AdEventEmitter,
    private val eventEmitter: PlayerEventSource,
    private val shouldPlayAdBreak: (AdBreakImpl) -> Boolean,
) : AdPlayback {

    private val scope = coroutineScope.createMainScope("ProgressiveAdPlayer")
    /**
     * Item being loaded or played; null means scheduleNextItem may promote the next queued item,
     * so at most one item is active.
     */
    private var currentItem: AdState? = null

    /**
     * FIFO order; poll returns null when empty, which ends scheduleNextItem.
     */
    private val pendingItems: Queue<AdState> = LinkedBlockingQueue()
    /**
     * A single listener instance is shared by all items so removeStateListener can detach it by
     * reference.
     */
    private val stateListener = AdStateChangedListener { scheduledAdItem, _ ->
        onItemStateChanged(scheduledAdItem)
    }

    init {
        // Any Connecting or Connected emission discards the ad on screen; discardAdOnCast does
        // nothing when no ad is set.
        scope.launch {
            store.connectable.store.connectionState.collect { state ->
                if (state == ConnectionState.Connecting || state == ConnectionState.Connected) {
                    discardAdOnCast()
                }
            }
        }

        // Paired with removeEventSender in release.
        adPlayer.addEventSender(eventSender)
    }

    override fun scheduleItem(scheduledAdItem: AdState) {
        // Items already in ERROR or DESTROYED are never queued.
        if (scheduledAdItem.status.isTerminal()) return

        enqueueItem(scheduledAdItem)
        scheduleNextItem()
    }

    private fun discardAdOnCast() {
        if (!isAd) return

        adPlayer.pause(mainHandler)
        eventEmitter.emit(
            PlayerEvent.Warning(
                code = PlayerWarningCode.AdDiscarded,
                message = "Discarding current ad because a cast session is started. " +
                    "Ad playback is not supported during casting.",
            ),
        )
        // Passing false keeps the next queued item from being promoted and tracking from resuming
        // here, while the ad is still released and reported finished.
        stopCurrentAd(false)
    }

    /**
     * Reacts to scheduled ad items state updates, automatically starting them if ready.
     */
    private fun onItemStateChanged(scheduledAdItem: AdState) {
        when {
            // Start Ad when state becomes 'LOADED'
            scheduledAdItem.status == AdBreakState.LOADED -> {
                tryStartItem(scheduledAdItem)
            }
            // Move on to the next item when the state becomes terminal
            scheduledAdItem.status.isTerminal() -> {
                resetAd()
            }
            // Other state changes are ignored.
        }
    }

    private fun enqueueItem(adItem: AdState) {
        pendingItems.add(adItem)
    }

    /**
     * Starts item if `shouldPlayAdBreak`, otherwise moves to next item.
     *
     * @return `false` if the item did not start.
     */
    private fun tryStartItem(scheduledAdItem: AdState): Boolean {
        // The break is rebuilt first so the predicate sees the scheduled time, duration and media
        // URL.
        val adBreak = updateAdBreak(scheduledAdItem)

        // First, ask if we should start this item, before preparing the underlying adPlayer
        if (shouldPlayAdBreak(adBreak)) {
            attachAdBreak(scheduledAdItem, adBreak)
            return true
        }

        // On rejection this releases the current item and promotes the next one.
        resetAd()
        return false
    }

    private fun updateAdBreak(scheduledAdItem: AdState): AdBreakImpl {
        // Non-linear ads are dropped by mapNotNull; each kept linear ad takes the ad player's
        // duration and the item's media URL.
        val adBreak = scheduledAdItem.adBreakState.value as DefaultAdBreak
        val updatedBreak = adBreak.copy(
            scheduledAt = scheduledAdItem.scheduledTime(timeService.duration),
            ads = adBreak.ads.mapNotNull { ad ->
                (ad as? DefaultLinearAd)?.copy(
                    duration = adPlayer.duration,
                    mediaFileUrl = scheduledAdItem.mediaFileUrl(),
                )
            },
        )

        // Stored back on the item so later reads of adBreakState see the updated break.
        scheduledAdItem.setAdBreak(updatedBreak)
        return updatedBreak
    }

    private fun attachAdBreak(scheduledAdItem: AdState, adBreak: AdBreakImpl) {
        // Deferred to the main handler rather than run inside the state callback.
        mainHandler.post {
            askAdPlayerToPrepare(
                adPlayer = adPlayer,
                scheduledAdItem = scheduledAdItem,
                adBreak = adBreak,
            )
        }
    }

    private fun askAdPlayerToPrepare(
        adPlayer: PlayerWrapper,
        scheduledAdItem: AdState,
        adBreak: AdBreakImpl,
    ) {
        stopPlaybackTracking()

        // Requires at least one linear ad left after updateAdBreak; assigning the ad here is what
        // makes isAd true.
        scheduledAdItem.ad = adBreak.ads.first()
        scheduledAdItem.setAdBreak(adBreak)

        // Load triggers play, Playing emits ad started and PlaybackFinished ends the ad via
        // stopCurrentAd.
        adPlayer.next(SourceEvent.Load::class, ::onSourceLoad)
        adPlayer.next(PlayerEvent.Playing::class, ::onPlaying)
        adPlayer.next(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)

        // Stays registered until releaseCurrentItem or stopCurrentAd removes it with off.
        adPlayer.on(PlayerEvent.Error::class.java, scheduledAdItem.errorListener)

        adPlayer.load(scheduledAdItem.mediaFileUrl())
    }

    private fun releaseCurrentItem() {
        val scheduledAdItem = currentItem ?: return

        // The listener is detached before the status becomes DESTROYED, so that change does not
        // re-enter onItemStateChanged.
        scheduledAdItem.removeStateListener(stateListener)
        adPlayer.off(scheduledAdItem.errorListener)

        scheduledAdItem.destroy()
        // Must run before currentItem is nulled because it writes through currentItem.
        clearItemAd()
        scheduledAdItem.status = AdBreakState.DESTROYED
        currentItem = null
    }

    private fun onSourceLoad(event: SourceEvent.Load) {
        adPlayer.play(mainHandler)
    }

    private fun onPlaying(event: PlayerEvent.Playing) {
        val scheduledAdItem = currentItem ?: return

        // Skipped if the item was already released before playback began.
        eventSender.emitAdStarted(scheduledAdItem)
    }

    private fun clearItemAd() {
        currentItem?.ad = null
    }

    private fun scheduleNextItem() {
        if (currentItem != null) return
        val nextItem = pendingItems.poll() ?: return

        when (nextItem.status) {
            // Not yet loaded items become current and wait; the listener starts them when they
            // reach LOADED.
            AdBreakState.NOT_LOADED, AdBreakState.LOADING -> {
                nextItem.addStateListener(stateListener)
            }
            AdBreakState.LOADED -> {
                nextItem.addStateListener(stateListener)
                currentItem = nextItem
                // currentItem is set first so a rejection's resetAd releases this item; the early
                // return keeps the line below from restoring a released item.
                if (!tryStartItem(nextItem)) return
            }
            // Items that already failed or were destroyed are skipped.
            AdBreakState.ERROR, AdBreakState.DESTROYED -> {
                nextItem.removeStateListener(stateListener)
                scheduleNextItem()
                return
            }
        }
        currentItem = nextItem
    }

    /**
     * Releases the current item and moves on to the next scheduled item, if any.
     */
    private fun resetAd() {
        releaseCurrentItem()
        scheduleNextItem()

        // Content tracking resumes when the newly current item has no ad yet or the queue was
        // empty.
        if (!isAd) {
            startPlaybackTracking()
        }
    }

    private fun startPlaybackTracking() {
        store.resumePlaybackTracking(eventEmitter)
    }

    private fun stopPlaybackTracking() {
        store.updatePlaybackTracking(eventEmitter, false)
    }

    /**
     * True only between askAdPlayerToPrepare assigning the ad and release clearing it.
     */
    override val isAd: Boolean
        get() = currentItem?.ad != null

    override fun pause() {
        if (!isAd) return

        adPlayer.pause(mainHandler)
    }

    override fun play() {
        if (!isAd) return

        adPlayer.play(mainHandler)
    }

    override fun skip() {
        if (!isAd) return

        // The ad is paused before it is torn down.
        adPlayer.pause(mainHandler)
        stopCurrentAd()
    }

    private fun stopCurrentAd(
        stopPlayback: Boolean = true,
    ) {
        val scheduledAdItem = currentItem ?: return

        adPlayer.off(scheduledAdItem.errorListener)
        adPlayer.off(::onPlaybackFinished)

        // Replaces content duration at the ad's scheduled time in seconds, using the configured
        // replacement or zero, and reports it with an Info event.
        playbackService.replaceContentDuration(
            store,
            playbackTimeProvider,
            scheduledAdItem.scheduledTime(timeService.duration).toDuration(DurationUnit.SECONDS),
            scheduledAdItem.adItemState.value.config.replaceContentDuration ?: Duration.ZERO,
        ) {
            eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
        }

        releaseCurrentItem()

        // Uses the captured item reference, since currentItem is already null here.
        eventSender.emitAdFinished(scheduledAdItem)
        adPlayer.unload()

        if (stopPlayback) {
            scheduleNextItem()

            if (!isAd) {
                startPlaybackTracking()
            }
        }
    }

    override val duration: Double
        get() = adPlayer.duration

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        // Ignores a finish event that arrives when no ad is active.
        if (!isAd) return

        stopCurrentAd()
    }

    override fun release() {
        // Stops the cast connection collector started in init.
        scope.cancel()

        adPlayer.off(::onSourceLoad)
        adPlayer.off(::onPlaying)
        adPlayer.off(::onPlaybackFinished)
        adPlayer.removeEventSender(eventSender)
    }
}
