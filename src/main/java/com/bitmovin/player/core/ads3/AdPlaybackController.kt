/*
 * Plays queued ad breaks one at a time through a single coroutine and pauses the main content
 * around them. Items go in at the front of a deque and are taken from the back, so they run in
 * arrival order. Each break is resolved, filtered by the supplied predicate and played ad by ad. A
 * failed ad falls back to the break's buffet, and elapsed playout is counted against the item's
 * playout limit. When the queue is drained, the played breaks are handed to the main content
 * before it resumes.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads.events.PlayerEventRegistry
import com.bitmovin.player.core.ads2.AdPlayback
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads4.AdKind
import com.bitmovin.player.core.ads4.LinearAdModel
import com.bitmovin.player.core.scope.PlayerScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal class AdPlaybackController(
    private val adPlaybackHandler: AdBreakPlayer,
    private val mainContent: AdBreakController,
    private val adEventSender: AdEventSink,
    private val videoAdPlayer: PlayerWrapper,
    private val adEventConsumer: PlayerEventRegistry,
    private val shouldPlayAdBreak: (BitmovinAdBreak) -> Boolean,
    coroutineScope: PlayerScope,
) : AdPlayback {

    /**
     * Set by the first break that passes the filter in a queue run; cleared once the run ends, or
     * set from outside through setAdPlaying.
     */
    private var isAdPlaying = false
    /**
     * Gives the time left under the current item's playout limit while a break plays, and null
     * otherwise.
     */
    private var durationProvider: () -> Double? = { null }
    /**
     * Set by skip only when the handler accepted it; reset at the start and end of each break.
     */
    private var skipRequested = false

    private var playbackJob: Job? = null

    private val scope = coroutineScope.createMainScope()
    private val scheduledItems = ArrayDeque<ScheduledAdItem>()

    override val isAd: Boolean
        get() = isAdPlaying

    /**
     * Limited by the remaining playout limit: with a limit of 30 and 12 seconds played, 18
     * remains, so a player duration of 25 reports 18.
     */
    override val duration: Double
        get() {
            val adDuration = durationProvider()
            val mainContentDuration = videoAdPlayer.duration
            return if (adDuration != null) {
                minOf(adDuration, mainContentDuration)
            } else {
                mainContentDuration
            }
        }

    override fun enqueueAdItem(scheduledAdItem: ScheduledAdItem) {
        scheduledItems.addFirst(scheduledAdItem)
        // A running job picks up the new item itself, because its loop reads the deque again on
        // every pass.
        if (playbackJob?.isActive == true) {
            return
        }

        playbackJob = scope.launch {
            processQueue()
        }
    }

    private fun createAdFlow(): Flow<Pair<ScheduledAdItem, BitmovinAdBreak>> {
        return flow {
            createAdFlow@ while (true) {
                // The loop ends as soon as the deque is empty, which also ends the collection in
                // processQueue.
                val scheduledAdItem = scheduledItems.removeLastOrNull() ?: break
                val adBreak = fetchAdBreak(scheduledAdItem)
                if (adBreak != null) {
                    emit(Pair(scheduledAdItem, adBreak))
                }
                // Runs whether or not a break was emitted, and only after the collector has
                // finished playing it.
                destroy(scheduledAdItem)
            }
        }
    }

    private suspend fun processQueue() {
        val playedAdItems = mutableListOf<PlayedAdBreak>()

        createAdFlow().collect { (scheduledAdItem, adBreak) ->
            if (!shouldPlayAdBreak(adBreak)) {
                return@collect
            }

            // Only the first played break pauses the main content, so back-to-back breaks share
            // one pause.
            if (playedAdItems.isEmpty()) {
                mainContent.pause()
                isAdPlaying = true
            }

            val result = playAdBreak(scheduledAdItem, adBreak)
            val playedAdBreak = PlayedAdBreak(
                scheduledAdItem,
                adBreak,
                result.playout.toDuration(DurationUnit.SECONDS),
            )

            playedAdItems.add(playedAdBreak)
        }

        // Runs even when nothing was played, in which case the list is empty and resume still
        // follows.
        mainContent.scheduleAdBreaks(playedAdItems)
        videoAdPlayer.notifyReady()

        isAdPlaying = false

        mainContent.resume()
    }

    private suspend fun fetchAdBreak(scheduledAdItem: ScheduledAdItem): BitmovinAdBreak? {
        val adBreak = scheduledAdItem.destroyAndAwait()

        // A missing break is reported as a source error, while a break with no ads is dropped
        // without any event.
        if (adBreak == null) {
            adEventSender.onError(SourceEvent.Error(SourceErrorCode.General, "Cannot play ad: Ad break not loaded"))
            return null
        }

        if (adBreak.ads.isEmpty()) {
            return null
        }

        return adBreak as BitmovinAdBreak
    }

    private suspend fun playAdBreak(scheduledAdItem: ScheduledAdItem, adBreak: BitmovinAdBreak): AdBreakPlaybackResult {
        var playedUntil = 0.0

        skipRequested = false
        // The lambda captures playedUntil as a variable, so every later read reflects the playout
        // added so far.
        durationProvider = { scheduledAdItem.remainingDuration(playedUntil) }
        adEventSender.onAdBreakStarted(adBreak, scheduledAdItem.adItemState)

        val ads = adBreak.ads.iterator()
        if (ads.hasNext()) {
            var result = playAdItemFromBuffet(
                scheduledAdItem,
                ads.next(),
                adBreak.adBuffet,
                durationProvider,
            )

            outer@ while (true) {
                when (result) {
                    is PlayoutResult.Success -> {
                        // Success and PlayedUntilError both add their playout time, while
                        // FailedBeforePlayback adds nothing.
                        playedUntil += result.playoutTime
                    }
                    is PlayoutResult.PlayedUntilError -> {
                        playedUntil += result.playoutTime
                    }
                    PlayoutResult.PlayoutLimitReached -> {
                        break
                    }
                    is PlayoutResult.FailedBeforePlayback -> {
                        // continue loop below
                    }
                }

                // With an ad-break skip policy, one accepted skip ends the whole break; otherwise
                // playback goes on with the next ad.
                if (skipRequested && scheduledAdItem.adItemState.value.skipPolicy == AdKind.AdBreak) {
                    break
                }

                if (!ads.hasNext()) {
                    break
                }

                result = playAdItemFromBuffet(
                    scheduledAdItem,
                    ads.next(),
                    adBreak.adBuffet,
                    durationProvider,
                )
            }
        }

        // Reset so that a skip or a remaining time cannot leak into the next break or into
        // duration.
        skipRequested = false
        durationProvider = { null }
        adEventSender.onAdsReset()

        return AdBreakPlaybackResult(playedUntil)
    }

    private suspend fun playAdItemFromBuffet(
        scheduledAdItem: ScheduledAdItem,
        ad: LinearAdModel,
        adBuffet: AdBreakSelector,
        durationProvider: () -> Double?,
    ): PlayoutResult {
        var playoutResult = playAdItem(scheduledAdItem, ad, durationProvider)

        // Each FailedBeforePlayback takes one more ad from the buffet and tries again, until an ad
        // plays or the buffet returns null.
        outer@ while (true) {
            when (playoutResult) {
                is PlayoutResult.Success, PlayoutResult.PlayoutLimitReached -> return playoutResult
                is PlayoutResult.FailedBeforePlayback -> {
                    val nextAd = adBuffet.next() ?: break
                    adEventSender.onWarning("Unable to play back ad: Falling back to ad from ad buffet", PlayerWarningCode.AdvertisingGeneral)

                    nextAd.toString()
                    playoutResult = playAdItem(scheduledAdItem, nextAd, durationProvider)
                    continue@outer
                }
                is PlayoutResult.PlayedUntilError -> {
                    // A partial playout is reported but not retried, since part of the ad has
                    // already played.
                    adEventSender.onError(playoutResult.errorEvent)
                    return playoutResult
                }
            }
        }

        // The buffet ran out of fallback ads, so the last failure is reported
        playoutResult as PlayoutResult.FailedBeforePlayback
        // Only the last failure is reported; earlier failures that had a fallback produced
        // warnings instead.
        adEventSender.onError(playoutResult.errorEvent)

        return PlayoutResult.FailedBeforePlayback(playoutResult.errorEvent)
    }

    private suspend fun playAdItem(
        scheduledAdItem: ScheduledAdItem,
        linearAd: LinearAdModel,
        durationProvider: () -> Double?,
    ): PlayoutResult {
        scheduledAdItem.setLinearAdModel(linearAd)
        // The ad's listener is removed while its source is requested, and it is added back with
        // the ad cleared once the request returns a result.
        adEventConsumer.removeListener(linearAd)

        return AdSourceRequests.requestAdSourceSuspending(adPlaybackHandler, linearAd, durationProvider).also {
            scheduledAdItem.setAd(null)
            adEventConsumer.addListener(linearAd)
        }
    }

    fun setAdPlaying(value: Boolean) {
        isAdPlaying = value
    }

    override fun pause() {
        adPlaybackHandler.pause()
    }

    override fun play() {
        adPlaybackHandler.resume()
    }

    override fun release() {
        adPlaybackHandler.dispose()
        scheduledItems.clear()
        // Cancelling the scope also stops playbackJob, since that job was launched in it.
        scope.cancel()
    }

    override fun skip() {
        // The flag is set only when the handler reports that the skip took effect.
        if (adPlaybackHandler.skip()) {
            skipRequested = true
        }
    }

    private companion object {
        /**
         * Null when the item has no playout limit. Once playout exceeds the limit, the value goes
         * negative, for example a limit of 10 with 12 played gives -2.
         */
        private fun ScheduledAdItem.remainingDuration(playedUntil: Double): Double? {
            return adItemState.value.playoutLimit?.let {
                it - playedUntil
            }
        }
    }
}
