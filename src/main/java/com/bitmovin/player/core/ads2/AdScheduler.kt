/*
 * Drives ad breaks from the player's playback state: it watches playback time, playback status,
 * seeks, time shifts, source changes and the schedule itself, and on each change decides which
 * scheduled ads to load and which to hand over for playback. Most paths meet in updateAdPlayback,
 * which loads ads within their loading threshold and then either moves due ads from AdSchedule
 * into the AdQueue or only recomputes the adPlaying flag. The window length kept in
 * playbackTimeFlow is passed to every threshold check, so it must be collected before those checks
 * are meaningful. All collectors run in one main scope that release cancels.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.hls2.InterstitialUpdate
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playback.collectInScope
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.playback2.PlaybackStates
import com.bitmovin.player.core.playback2.PlaybackStatus.Finished
import com.bitmovin.player.core.playback2.PlaybackStatus.Initial
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.util.toDoubleSeconds
import kotlinx.coroutines.flow.*

internal class AdScheduler(
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    coroutineScope: PlayerScope2,
    private val playerConfig: PlayerConfig,
    private val adLoader: AdScheduleController,
    private val adPlayer: AdPlayback,
    private var adContainer: ViewGroup?,
    private val adSchedule: AdSchedule,
    private val reschedulingHandler: AdQueue,
    private val discardSeekHandler: DiscardSeekedOverAdsHandler,
    private val sourceProvider: PlaylistSources,
) : AdPlaybackController, AdViewAttacher {
    private val mainScope = createMainScope(coroutineScope)

    // Set only by updateAdPlayback and reset. It is true only outside active processing, when some
    // scheduled ad has reached its threshold.
    private var adPlaying = false
    // Despite the name, this holds the current source's window length in seconds, or null when
    // there is no timeline; it is the second argument of every threshold check.
    private val playbackTimeFlow = MutableStateFlow<Double?>(null)

    // Job started by resume that finishes once playback first matches PlayingStateFilter; while it
    // is still running, schedule changes are processed as if playback were active.
    private var scheduleJob: Job? = null

    init {
        mainScope.launch {
            // Turns a seek or time shift into a pair of SeekPosition values so that ads jumped
            // over can be discarded. Any unknown source id ends the handling of that change.
            store.playbackState.playheadMode.asStateFlow().collect { playbackChange ->
                val (seekFrom, seekTo) = when (playbackChange) {
                    is PlaybackChange.Seek -> (
                        sourceProvider.getPendingSourceById(playbackChange.from.sourceId)
                            ?.run { SeekPosition(this, playbackChange.from.time) }
                            ?: return@collect
                        ) to (
                        sourceProvider.getPendingSourceById(playbackChange.to.sourceId)
                            ?.run { SeekPosition(this, playbackChange.to.time) }
                            ?: return@collect
                        )

                    is PlaybackChange.TimeShift -> sourceProvider.pendingSource?.let {
                        // A time shift stays within the pending source, so both ends use the same
                        // source.
                        SeekPosition(it, playbackChange.from) to SeekPosition(it, playbackChange.to)
                    } ?: return@collect

                    PlaybackChange.Playback -> return@collect
                }
                // Receives the window length, not the playback time, together with the two seek
                // ends.
                discardSeekHandler.handleSeekRange(playbackTimeFlow.value, seekFrom, seekTo)
            }
        }

        mainScope.launch {
            combine(
                store.playbackState.playbackTime.asStateFlow(),
                store.playbackState.playback.asStateFlow(),
            ) { playbackTime, playback -> playbackTime to playback }
                // Main AdScheduler loop, reacting to changes in playback time & state
                // - Update which ads are playing/current ads
                // - Check if we need load a new ad or remove old ads
                .collect {
                    val (playbackTime, playback) = it
                    val isActive = PlaybackStates.isActive(playback)
                    // Finished still counts as processing so that ads due at the end are handed
                    // over. For example, with a status that is neither active, Initial nor
                    // Finished, the result is load true and process false, so ads are loaded and
                    // only adPlaying is recomputed.
                    val shouldProcess = isActive || playback == Finished
                    // Ads are not loaded while playback is still in its initial state
                    val shouldLoadAds = shouldProcess || playback != Initial
                    updateAdPlayback(playbackTime, shouldProcess, shouldLoadAds)
                }
        }

        mainScope.launch {
            store.playbackState.collectInScope {
                // Follows the window information of the source given by collectInScope, converted
                // to seconds; distinctUntilChanged keeps unchanged lengths from re-updating the
                // schedule.
                store.getSourceState<SourceState>(it).windowInformation
                    .asStateFlow()
                    .map { timeline -> timeline?.let { it.length.toDoubleSeconds() } }
                    .distinctUntilChanged()
                    .collect { playbackTimeFlow.value = it }
            }
        }
        mainScope.launch {
            playbackTimeFlow.collect { position ->
                adSchedule.updateTime(position ?: -1.0)
            }
        }
        mainScope.launch {
            // reset scheduler whenever the active source changes
            store.playbackState.activeSourceId.asStateFlow().drop(1).collect {
                reset()
            }
        }

        mainScope.launch {
            adSchedule.schedule.collect {
                val isActive = PlaybackStates.isActive(store.playbackState.playback.value)
                val playbackTime = store.playbackState.playbackTime.value
                // True only when resume started a job that has not yet seen a playing state; with
                // no job this is false.
                val isPlaying = scheduleJob?.isCompleted == false
                // Re-evaluate the ad playback whenever the schedule changes
                updateAdPlayback(playbackTime, isActive || isPlaying, isActive || isPlaying)
            }
        }

        // Registered as function references so that release can remove the same listeners with
        // off.
        eventEmitter.on<PlayerEvent.RenderFirstFrame>(::onRenderFirstFrame)
        eventEmitter.on<PlayerEvent.Seeked>(::onSeeked)
        eventEmitter.on<PlayerEvent.TimeShifted>(::onTimeShifted)
    }

    override fun isActive() = adPlaying
    override fun resume() {
        // A new wait is started only when there is none or the previous one has finished, so at
        // most one is pending.
        if (scheduleJob?.isCompleted != false) {
            scheduleJob = mainScope.launch {
                store.playbackState.playback.asStateFlow().first(PlayingStateFilter())
            }
        }
        // Forces processing and loading at the current playback time, whatever the playback
        // status.
        updateAdPlayback(store.playbackState.playbackTime.value, true)
    }

    // Empties both the schedule and the rescheduling queue and restarts the loader; adPlaying is
    // cleared because no ads remain scheduled.
    fun reset() {
        adSchedule.clear()
        reschedulingHandler.clear()
        adLoader.start()
        adPlaying = false
    }

    override fun addScheduledAd(scheduledAdItem: AdState) {
        adSchedule.add(scheduledAdItem)
    }

    private fun processDueAds(time: Double) {
        for (adState in adSchedule.schedule.value) {
            if (adState.shouldPlayAd(time)) {
                // remove soon-to-be playing item from schedule
                adSchedule.remove(adState)
                // After leaving the schedule, the ad is removed from the ad player and queued in
                // the AdQueue, which takes over its playback.
                adPlayer.removeAd(adState)
                reschedulingHandler.enqueue(adState)
            }
        }
    }

    /*
     * Updates the current ad playing state based on the given playback time.
     */
    private fun updateAdPlayback(playbackTime: Double, shouldProcess: Boolean, shouldLoadAds: Boolean = true) {
        // While a cast connection is active nothing is loaded or processed; at most, ads are
        // discarded when the tweak asks for it.
        if (isConnectedOrConnecting(store.connection.connectionState.value)) {
            if (playerConfig.tweaksConfig.discardAdsWhileCasting) {
                adSchedule.discardAdsOnCast(playbackTime, playbackTimeFlow.value)
            }
            return
        }
        // Load ads that are within their loading threshold
        if (shouldLoadAds) {
            loadAdsAt(playbackTime)
        }

        if (shouldProcess) {
            // During playback, due ads are handed over for playback.
            adPlaying = false
            processDueAds(playbackTime)
        } else {
            // Outside playback, an ad counts as playing if any scheduled ad has reached its threshold
            adPlaying = adSchedule.schedule.value.any {
                // Uses the store's current playback time, not the playbackTime argument.
                it.isThresholdReached(store.playbackState.playbackTime.value, playbackTimeFlow.value)
            }
        }
    }

    private fun onRenderFirstFrame(renderFirstFrame: PlayerEvent.RenderFirstFrame) {
        updateAdPlayback(
            store.playbackState.playbackTime.value,
            PlaybackStates.isActive(store.playbackState.playback.value),
        )
    }

    private fun onSeeked(seeked: PlayerEvent.Seeked) {
        // After a seek, the queue re-evaluates its ads against the window length and the new
        // playback time.
        reschedulingHandler.reschedule(playbackTimeFlow.value, store.playbackState.playbackTime.value)
    }

    private fun onTimeShifted(timeShifted: PlayerEvent.TimeShifted) {
        reschedulingHandler.reschedule(playbackTimeFlow.value, store.playbackState.playbackTime.value)
    }

    override fun attachTo(viewGroup: ViewGroup?) {
        adContainer = viewGroup
    }

    override fun onInterstitialUpdate(interstitialUpdate: InterstitialUpdate) {
        adSchedule.applyInterstitialUpdate(interstitialUpdate)
    }

    private fun AdState.shouldPlayAd(seconds: Double): Boolean {
        val adHasReachedThreshold = isThresholdReached(seconds, playbackTimeFlow.value)
        val isProgressive = this.adHandler == AdType.Progressive
        // The ad item is read as an InternalAdItem, and the source at currentIndex decides whether
        // an IMA source is loaded by the player's own loader.
        val sourceConfig = (this.adItemState.value as InternalAdItem).sources[this.currentIndex]
        val useLocalLoader =
            sourceConfig is SourceConfig2.ImaSource && sourceConfig.loadWithBitmovin
        val fillAdBreak =
            adHandler == AdType.Bitmovin || adHandler == AdType.Interstitial || useLocalLoader
        // A due ad plays when its threshold is reached and it is progressive, fills the break
        // itself (Bitmovin, Interstitial or locally loaded IMA), or matches the current ad
        // container.
        return adHasReachedThreshold && (isProgressive || fillAdBreak || matchesContainer(adContainer))
    }

    private fun loadAdsAt(playbackTime: Double) {
        for (adState in adSchedule.schedule.value) {
            // Only ads not yet loaded are requested, so repeated time updates inside the threshold
            // do not reload an ad.
            if (adState.status == AdBreakState.NOT_LOADED &&
                adState.isWithinThreshold(playbackTime, playbackTimeFlow.value)
            ) {
                adLoader.loadAd(adState)
            }
        }
    }

    override fun release() {
        // Listeners are removed and the scope cancelled before reset, so no collector can run
        // against the cleared schedule; the loader is released last, after reset has restarted it.
        eventEmitter.off(::onRenderFirstFrame)
        eventEmitter.off(::onSeeked)
        eventEmitter.off(::onTimeShifted)
        mainScope.cancel()
        reset()
        adLoader.release()
    }
}
