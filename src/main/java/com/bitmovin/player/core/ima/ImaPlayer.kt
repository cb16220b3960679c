/*
 * Plays IMA ad breaks for the player. Scheduled ad items wait in a FIFO queue. One at a time
 * becomes the current item and is started through its ads manager: at once when that manager has
 * no cue points, otherwise once content time reaches a cue point. Per-item collectors turn IMA ad
 * and error events into player ad events. The end of a break clears the current item, may replace
 * the content duration, and then either starts the next queued item or resumes content. The flags
 * ready, contentPauseRequested, adBreakPending and playbackFinished are shared by these paths, and
 * release stops every collector and destroys the remaining items.
 */
package com.bitmovin.player.core.ima

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.advertising.ima.ImaUiType
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads2.AdItemConverter
import com.bitmovin.player.core.ads2.AdPlayback
import com.bitmovin.player.core.ads2.AdProgressListener
import com.bitmovin.player.core.ads2.AdState
import com.bitmovin.player.core.ads2.AdViewAttacher
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads2.ScheduledAdItemListener
import com.bitmovin.player.core.ads2.awaitReady
import com.bitmovin.player.core.ads2.isTerminal
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.onPause
import com.bitmovin.player.core.playback.onPlay
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.PlaybackService
import com.bitmovin.player.core.source2.replaceContentDuration
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.Ad as GoogleAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The mutable fields below are plain vars with no synchronization; they are changed from player
 * event callbacks and from coroutines launched on mainScope.
 */
internal class ImaPlayer(
    private val adPlayer: PlayerWrapper,
    private val store: PlaybackState,
    private val coroutineScope: PlayerScope2,
    private val eventEmitter: PlayerEventSource,
    private val playerConfig: PlayerConfig,
    private val adConfig: InternalAdConfig,
    private val timeService: LatencySynchronizer,
    private val playbackTimeProvider: LiveTimeSource,
    private val playbackService: PlaybackService,
    private val eventSender: AdEventSender,
    private val adEventRelayProvider: AdsManagerHolder,
    private val adsComponentsProvider: AdsManagerController,
) : AdPlayback,
    AdViewAttacher {
    /**
     * At most one item is current. tryPlayNextAd does nothing while this is non-null, so every
     * path that ends or drops an item must set it back to null, or the queue stalls.
     */
    private var currentAdItem: ScheduledAdItem? = null
    /**
     * Kept so the same callback can be removed from adPlayer when attachCallbacks replaces it or
     * release runs.
     */
    private var videoPlayerCallback: AdProgressListener? = null
    /**
     * Notified in startAdsManager just before the ads manager is started.
     */
    private var adStartedCallback: AdStateListener? = null
    /**
     * Follows STARTED, RESUMED and PAUSED events; toggleAdPause reads it to choose between pause
     * and resume.
     */
    private var adPlaying = false
    /**
     * Set when content has finished so restoreContentPlayback does not restart content after a
     * post-roll; cleared again on the next Play event.
     */
    private var playbackFinished = false

    /**
     * When false, the next end of an ad break only resets this flag instead of
     * continuing with queued ads or content.
     */
    private var ready = true
    /**
     * Checked inside the event collectors, so events delivered after release are ignored.
     */
    private var released = false

    /**
     * Whether a content pause was requested for the current ad break.
     */
    private var contentPauseRequested = false

    /**
     * Whether an ad break is pending after its cue point was reached.
     */
    private var adBreakPending = false

    /**
     * Membership in this map makes startAdItemJobs run only once per item, even though it is
     * called from scheduleAd, tryPlayNextAd and after loading.
     */
    private val adJobs = mutableMapOf<ScheduledAdItem, AdListenerJobsHolder>()
    /**
     * Consulted by applyAdDurationReplacement for every break except a non-pending VMAP break.
     */
    private val shouldPlayAdBreakCallback: (AdBreak) -> Boolean =
        playerConfig.advertisingConfig.shouldPlayAdBreak::shouldPlayAdBreak

    /**
     * Items waiting to play; only the head is taken, and only when there is no current item.
     */
    private val scheduledAdQueue = LinkedBlockingQueue<ScheduledAdItem>()
    private val mainScope: CoroutineScope = coroutineScope.createMainScope("ImaPlayer")
    /**
     * Used to post ads manager start calls to the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registered on each item in startAdItemJobs; the lambda's ready parameter shadows the field
     * of the same name.
     */
    private val adItemListener = ScheduledAdItemListener { adBreakItem, ready ->
        onScheduledAdLoaded(adBreakItem, ready)
    }

    init {
        subscribePlayerEvents()
        mainScope.launch {
            // The collection runs until release cancels mainScope. Each Connecting or Connected
            // state discards the current ad.
            store.getConnectionStore().state.flow().collect { state ->
                when (state) {
                    ConnectionState.Connecting, ConnectionState.Connected -> discardAdForCasting()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Does nothing when there is no current item or no ads manager for it.
     */
    override fun pause() {
        getAdsManager(currentAdItem)?.pause()
    }

    override fun play() {
        getAdsManager(currentAdItem)?.resume()
    }

    /**
     * ready is cleared before discarding, so the next endCurrentAd only sets ready back to true
     * instead of starting queued ads or resuming content.
     */
    private fun discardAdForCasting() {
        if (getAdsManager(currentAdItem) == null) {
            return
        }

        ready = false
        discardCurrentAd()
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.AdDiscarded,
                "Discarding current ad because a cast session is started. " +
                    "Ad playback is not supported during casting.",
            ),
        )
    }

    private fun isCasting(): Boolean = store.getConnectionStore().state.value.isConnectedOrConnecting

    /**
     * Marks an ad break active in the store and pauses content without a seek;
     * restoreContentPlayback reverses both steps.
     */
    private fun lockAdPlayback() {
        store.dispatch(PlaybackAction.SetActiveAdBreak(true))
        store.onPause(eventEmitter = eventEmitter, seek = false)
    }

    /**
     * Sets the same flag as a CONTENT_PAUSE_REQUESTED event; it decides whether discardCurrentAd
     * discards the break and whether endCurrentAd reports onAdBreakFinished.
     */
    fun requestContentPause() {
        contentPauseRequested = true
    }

    /**
     * Without cue points the whole ads manager is destroyed. With cue points the break is
     * discarded and the pending mark cleared, so checkCuePoints will not start the item later.
     * currentAdItem itself is left set; callers clear it. The info event is sent only when a
     * manager exists.
     */
    private fun discardCurrentAd() {
        val adToDiscard = currentAdItem ?: return
        getAdsManager(adToDiscard)?.let { adsManager ->
            if (adsManager.hasEmptyCuePoints()) {
                adsManager.destroy()
            } else {
                // Discarding the ad break only makes sense once content was paused for it.
                if (contentPauseRequested) {
                    adsManager.discardAdBreak()
                }

                adToDiscard.clearPending()
            }

            if (adToDiscard.currentAd?.isLinear == true) {
                adToDiscard.currentAd = null
            }

            val adBreakId = adToDiscard.internalAdItem
            eventEmitter.emit(PlayerEvent.Info("The IMA ad break $adBreakId was discarded."))
        }
    }

    private fun startAd(item: ScheduledAdItem) {
        startAdsManager(item)
    }

    /**
     * A pending item has already reached its cue point, so it is started now. Otherwise the item
     * is held as pending if any cue point is reached, or dropped so the next queued item can play.
     */
    private fun checkCuePoints(item: ScheduledAdItem) {
        if (item.isPending()) {
            item.clearPending()
            startAdsManager(item)
        } else {
            // The store's current time is converted to seconds as a Double, so it can be compared
            // with the float cue points.
            val currentTime = store.getPlaybackState().currentTime.value.toDouble()
            // A negative (unknown) duration is mapped to infinity, and negative cue points are then
            // compared against it. With cue points [-1] at currentTime 30: a duration of 120 gives
            // 120 <= 30, not reached; an unknown duration is never reached.
            val duration = timeService.getDuration().takeIf { it >= 0.0 }?.toDouble() ?: Double.POSITIVE_INFINITY
            // Negative cue points are resolved to the content duration.
            getAdsManager(item)?.adCuePoints?.any { cuePoint ->
                if (cuePoint < 0f) duration.toFloat() <= currentTime else cuePoint <= currentTime
            }?.also { hasAdCuePoint ->
                if (hasAdCuePoint) {
                    // adBreakPending is set only while the item is not ready yet; it keeps isAd
                    // true until onScheduledAdLoaded or an AD_BREAK_FETCH_ERROR clears it.
                    adBreakPending = !item.isReady()
                    item.markPending()
                    // The item is released as current, but no next ad is tried here.
                    currentAdItem = null
                    return
                }
            }
            // This is reached when no cue point has passed or no ads manager exists.
            currentAdItem = null
            tryPlayNextAd()
        }
    }

    /**
     * Lets outside code end the break the same way a CONTENT_RESUME_REQUESTED event does.
     */
    fun onAdBreakEnded() {
        endCurrentAd()
    }

    private fun relayAdEvent(event: AdEvent) {
        // Only the current item receives relayed events; warnings from the handler are emitted as
        // player warnings.
        currentAdItem?.let {
            AdEventUtils.handleImaAdEvent(it, event) { code, message ->
                eventEmitter.emit(PlayerEvent.Warning(code, message))
            }
        }
    }

    override fun scheduleAd(item: ScheduledAdItem) {
        // Prevent scheduling of interrupted/erroneous ad breaks
        if (item.state.isTerminal) {
            return
        }

        // Collectors start early only for items that are already loaded; other items get them when
        // taken from the queue.
        if (item.state == AdState.LOADED) {
            startAdItemJobs(item)
        }

        // The item is queued even when another ad is current; tryPlayNextAd then returns without
        // doing anything.
        enqueueAdItem(item)

        // Immediately play, if possible
        tryPlayNextAd()
    }

    override fun attachTo(adContainer: ViewGroup) {
        // Only the current item is checked. It is discarded but stays current.
        currentAdItem?.let { item ->
            if (!item.isSameAdContainer(adContainer)) {
                discardCurrentAd()
                eventEmitter.emit(
                    PlayerEvent.Warning(
                        PlayerWarningCode.AdDiscarded,
                        "Discarding current ad because the ad view group changed since the ad was loaded.",
                    ),
                )
            }
        }
    }

    private fun enqueueAdItem(item: ScheduledAdItem) = scheduledAdQueue.add(item)

    private fun updateAdState() {
        // This passes null when there is no current item.
        eventSender.onAdBreakStarted(currentAdItem?.adBreak?.value)
    }

    private fun startAdItemJobs(item: ScheduledAdItem) {
        if (item in adJobs) {
            // We already started collecting from the adsManager and the adItem,
            // we can just return.
            return
        }

        // The relay is looked up by the internal item's session id.
        val adEventRelay = adEventRelayProvider.getAdsSession(item.internalAdItem.value.sessionId)
        val adsManagerJobs = mainScope.launch {
            adEventRelay.adEvents.collect { event ->
                if (!released) handleAdEventType(item, event)
            }
        }
        val adsManagerErrorJobs = mainScope.launch {
            adEventRelay.adErrorEvents.collect { errorEvent ->
                if (!released) emitAdError(item, errorEvent)
            }
        }

        adJobs[item] = AdListenerJobsHolder(listOf(adsManagerJobs, adsManagerErrorJobs))
        item.addListener(adItemListener)
    }

    /**
     * Toggles the ad pause state.
     *
     * Based on the current state of 'adPlaying', it either pauses
     * or resumes the ad using the item's AdsManager.
     *
     * @param item The ScheduledAdItem object representing the ad to be paused or resumed.
     */
    private fun toggleAdPause(item: ScheduledAdItem) {
        // adPlaying flips even when no manager exists, so it can drift from the real ad state
        // until the next PAUSED or RESUMED event.
        val manager = getAdsManager(item)
        adPlaying = if (adPlaying) {
            manager?.pause()
            false
        } else {
            manager?.resume()
            true
        }
    }

    private fun onPlay(event: PlayerEvent.Play) {
        // Play events are ignored while casting.
        if (isCasting()) return

        // Clearing playbackFinished lets restoreContentPlayback resume content again; a queued ad
        // may also start on this Play.
        playbackFinished = false
        tryPlayNextAd()
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (isCasting()) return

        // Set before trying the next ad, so a post-roll that then finishes leaves content stopped.
        playbackFinished = true
        tryPlayNextAd()
    }

    private fun emitAdError(item: ScheduledAdItem, event: AdErrorEvent) {
        eventSender.onAdError(createAdError(item.internalAdItem.value, event.error, item.adBreak.value))
    }

    private fun handleAdEventType(item: ScheduledAdItem, event: AdEvent) {
        // Several branches use currentAdItem rather than item, so they act on whatever is current
        // when the event arrives.
        when (event.type) {
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                updateAdState()
                // This marks the break so endCurrentAd later reports onAdBreakFinished.
                contentPauseRequested = true
            }

            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                endCurrentAd()
            }

            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                // Clearing the pending flag keeps isAd from staying true for a break that will
                // never load.
                adBreakPending = false
                endCurrentAd()
            }

            AdEvent.AdEventType.STARTED -> {
                adPlaying = true

                val ad = event.ad
                relayAdEvent(event)
                applyImaUiPreferences(ad)

                // The duration and skip offset come from the IMA ad and are passed on with the
                // current item.
                eventSender.completeAdStart(ad.duration, ad.skipTimeOffset, currentAdItem)
            }

            AdEvent.AdEventType.COMPLETED -> {
                eventSender.onAdFinished(currentAdItem)
                currentAdItem?.currentAd = null
            }

            AdEvent.AdEventType.SKIPPED -> {
                eventSender.onAdSkipped(currentAdItem)
                currentAdItem?.currentAd = null
            }

            AdEvent.AdEventType.CLICKED -> {
                eventSender.onAdClicked(currentAdItem?.currentAd?.clickThroughUrl)
            }

            AdEvent.AdEventType.TAPPED -> {
                toggleAdPause(item)
            }

            AdEvent.AdEventType.RESUMED -> {
                adPlaying = true
            }

            AdEvent.AdEventType.PAUSED -> {
                adPlaying = false
            }

            AdEvent.AdEventType.ICON_FALLBACK_IMAGE_CLOSED -> {
                toggleAdPause(item)
            }

            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                // Destroying the item also removes its loaded listener and stops both collectors.
                item.state = AdState.DESTROYED
                cancelAdJobs(item)
            }

            AdEvent.AdEventType.MIDPOINT -> {
                eventSender.onAdQuartile(AdQuartile.MidPoint)
            }

            AdEvent.AdEventType.FIRST_QUARTILE -> {
                eventSender.onAdQuartile(AdQuartile.FirstQuartile)
            }

            AdEvent.AdEventType.THIRD_QUARTILE -> {
                eventSender.onAdQuartile(AdQuartile.ThirdQuartile)
            }

            AdEvent.AdEventType.LOG -> {
                // LOG events of type "adPlayError" are reported as ad errors.
                if (event.adData["type"] == "adPlayError") {
                    // A missing errorCode falls back to the IMA UNKNOWN_ERROR number.
                    eventSender.onAdError(
                        PlayerEvent.AdError(
                            AdItemConverter.toAdItem(item.internalAdItem.value),
                            event.adData["errorCode"]?.toInt()
                                ?: AdError.AdErrorCode.UNKNOWN_ERROR.errorNumber,
                            event.adData["errorMessage"],
                            item.adBreak.value,
                        ),
                    )
                }
            }

            else -> Unit
        }
    }

    /**
     * Maps the IMA error's numeric code and message onto a player AdError for the given item and
     * config.
     */
    private fun createAdError(adItem: InternalAdItem, error: AdError, config: AdConfig?): PlayerEvent.AdError {
        return PlayerEvent.AdError(
            AdItemConverter.toAdItem(adItem),
            error.errorCodeNumber,
            error.message,
            config,
        )
    }

    /**
     * The order matters. The content duration is replaced first, the break is captured, and then
     * the current item is cleared. Next, onAdBreakFinished is reported only if content was paused,
     * and adPlayer is reset. Finally the next ad starts, or content resumes if isAd is false,
     * unless ready was cleared by a casting discard.
     */
    private fun endCurrentAd() {
        currentAdItem?.let { adItem ->
            val duration = adItem.resolvePosition(timeService.getDuration()).toDuration(DurationUnit.SECONDS)
            // Zero is used when the item's config has no replacement duration.
            val skippedSeconds = adItem.internalAdItem.value.config.replaceContentDuration ?: Duration.ZERO
            playbackService.replaceContentDuration(
                store,
                playbackTimeProvider,
                duration,
                skippedSeconds,
            ) {
                emitDurationReplacementInfo()
            }
        }

        // We have to store the ad break here in order to call `onAdBreakFinished` after the current ad item is already set to null
        val adBreakFinishItem = currentAdItem?.adBreak?.value
        currentAdItem = null

        // The flag is cleared before reporting, so a second end of the same break reports nothing.
        if (contentPauseRequested) {
            contentPauseRequested = false
            eventSender.onAdBreakFinished(adBreakFinishItem)
        }
        adPlayer.reset()
        if (ready) {
            tryPlayNextAd()
            if (isAd().not()) {
                restoreContentPlayback()
            }
        } else {
            ready = true
        }
    }

    private fun applyImaUiPreferences(ad: GoogleAd) {
        // With uiType Ima the flag is true and no warning follows; with Disabled a warning follows
        // whenever the ad does not report its UI as disabled.
        val isUiDisabled = when (adConfig.imaConfig.uiType) {
            ImaUiType.Ima -> true
            ImaUiType.Disabled -> ad.isUiDisabled
        }
        // A null preference counts as satisfied. Otherwise the configured set must equal the ad's
        // set exactly; one configured element against two on the ad gives unequal sets and a
        // warning.
        val areUiElementsUsed = adConfig.imaConfig.uiElements
            ?.map { it.toUiElement() }
            ?.toSet()
            ?.let { it == ad.uiElements.toSet() } ?: true

        if (!isUiDisabled) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    code = PlayerWarningCode.DisablingImaUiFailed,
                    message = "It is not possible to disable the IMA UI for the " +
                        "current Ad, but the player was configured to disabling it if possible.",
                ),
            )
        }
        if (!areUiElementsUsed) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    code = PlayerWarningCode.ApplyingImaUiElementPreferenceFailed,
                    message = "It is not possible to apply the preferred IMA UI elements.",
                ),
            )
        }
    }

    /**
     * The new callbacks are stored before the old video callback is removed from adPlayer and the
     * new one added.
     */
    fun attachCallbacks(
        videoPlayerCallback: VideoAdPlayerCallback,
        adStartedCallback: AdStateListener,
    ) {
        val oldVpCallback = this.videoPlayerCallback
        this.videoPlayerCallback = videoPlayerCallback
        this.adStartedCallback = adStartedCallback

        oldVpCallback?.also { adPlayer.removeCallback(it) }
        adPlayer.addCallback(videoPlayerCallback)
    }

    private fun subscribePlayerEvents() {
        eventEmitter.on(PlayerEvent.Play::class, ::onPlay)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
    }

    /**
     * The started callback runs before the manager's start call is posted to the main thread;
     * nothing happens when there is no manager.
     */
    private fun startAdsManager(item: ScheduledAdItem) {
        val adsManager = getAdsManager(item) ?: return
        adStartedCallback?.onAdStarted(item)
        ThreadingUtil.runOnMainThread(mainHandler) {
            adsManager.start()
        }
    }

    override fun getDuration(): Double {
        return adPlayer.getDuration()
    }

    /**
     * True while a break waits for loading, an item is current, or items are queued; a false
     * result is what lets content resume.
     */
    override fun isAd(): Boolean {
        return adBreakPending || currentAdItem != null || scheduledAdQueue.isNotEmpty()
    }

    /**
     * released is set first so that late events are ignored. The collectors are cancelled before
     * the scope, the current and queued items are then destroyed, and finally the video callback
     * is removed. currentAdItem itself is not cleared.
     */
    override fun release() {
        released = true
        unsubscribePlayerEvents()
        adJobs.keys.forEach { cancelAdJobs(it) }
        mainScope.cancel()
        currentAdItem?.state = AdState.DESTROYED
        discardQueuedAds()
        videoPlayerCallback?.also { adPlayer.removeCallback(it) }
    }

    override fun skip() {
        val adItem = currentAdItem ?: return
        getAdsManager(adItem)?.let { adsManager ->
            adsManager.skip()
            // A linear current ad is dropped right after the skip call, without waiting for the
            // SKIPPED event.
            if (adItem.currentAd?.isLinear == true) {
                adItem.currentAd = null
            }
        }
    }

    /**
     * The listener is removed and the jobs cancelled, but the item's entry stays in adJobs.
     */
    private fun cancelAdJobs(item: ScheduledAdItem) {
        item.removeListener(adItemListener)
        adJobs[item]?.jobs?.forEach { it.cancel() }
    }

    private fun emitDurationReplacementInfo() {
        eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
    }

    private fun restoreContentPlayback() {
        // After content has finished, content is neither unlocked nor restarted.
        if (playbackFinished) return
        store.dispatch(PlaybackAction.SetActiveAdBreak(false))
        store.onPlay(eventEmitter)
    }

    private fun tryPlayNextAd() {
        if (currentAdItem != null) {
            return // There's already an ad in the pipe
        }
        // Peeking before polling leaves the queue untouched when it is empty.
        val nextAdItem = scheduledAdQueue.peek()
        if (nextAdItem == null) {
            return // Nothing to play
        }
        scheduledAdQueue.poll()?.let { nextAdItem ->
            currentAdItem = nextAdItem
            // Collectors start before the casting check, so a discarded item still has them.
            startAdItemJobs(nextAdItem)
            // When casting with this tweak enabled, each taken item is discarded and the next one
            // is tried, one recursive call per item.
            if (isCasting() && playerConfig.tweaksConfig.discardAdsWhileCasting) {
                discardCurrentAd()
                currentAdItem = null
                tryPlayNextAd()
                return
            }

            when (nextAdItem.state) {
                // true tells applyAdDurationReplacement that content still has to be locked for
                // this item.
                AdState.LOADED -> applyAdDurationReplacement(nextAdItem, true)
                AdState.NOT_LOADED, AdState.LOADING -> {
                    // The coroutine runs after this call has returned. The lock below happens
                    // first, so content stays paused while the item loads.
                    mainScope.launch {
                        // Wait until the nextAdItem has finished with loading ...
                        val finalState = nextAdItem.awaitReady()
                        if (finalState == AdState.LOADED) {
                            // The repeated call does nothing if collectors were already started;
                            // false is passed because content was already locked at the line
                            // below.
                            startAdItemJobs(nextAdItem)
                            applyAdDurationReplacement(nextAdItem, false)
                        } else if (finalState.isTerminal) {
                            // ... otherwise continue with the next ad.
                            currentAdItem = null
                            tryPlayNextAd()
                            // Content resumes only when no other ad is pending, current or queued.
                            if (isAd().not()) {
                                restoreContentPlayback()
                            }
                        }
                    }
                    lockAdPlayback()
                    return
                }
                // Terminal items are skipped without any discard.
                AdState.ERROR, AdState.DESTROYED -> {
                    // Item is in a terminal state, proceed to the next one.
                    currentAdItem = null
                    tryPlayNextAd()
                    return
                }
            }
        }
    }

    /**
     * Decides whether the current item plays. A non-pending VMAP break always plays; every other
     * break is decided by shouldPlayAdBreakCallback. A rejected item is discarded and the next one
     * tried. Either way, content is restored if no ad remains.
     */
    private fun applyAdDurationReplacement(nextAdItem: ScheduledAdItem, areContentResumeActionsPending: Boolean) {
        val imaAdBreakConfig = nextAdItem.adConfig as? DefaultImaAdBreakConfig
        val shouldPlayAdBreak = (imaAdBreakConfig?.tag?.type == AdTagType.Vmap && !nextAdItem.isPending()) ||
            shouldPlayAdBreakCallback.invoke(nextAdItem.adBreak.value)
        if (shouldPlayAdBreak) {
            if (areContentResumeActionsPending) {
                // With cue points, content is locked only for an item already marked pending;
                // without cue points it is always locked, because the break starts at once.
                if (!getAdsManager(currentAdItem).hasEmptyCuePoints()) {
                    currentAdItem?.let { if (it.isPending()) lockAdPlayback() }
                } else {
                    lockAdPlayback()
                }
            }

            startAdPlayback()
        } else {
            discardCurrentAd()
            currentAdItem = null

            tryPlayNextAd()
        }

        if (isAd().not()) {
            restoreContentPlayback()
        }
    }

    /**
     * Notifications with ready false are ignored. A ready item clears adBreakPending and is queued
     * again, so a pending break re-enters tryPlayNextAd and starts through checkCuePoints.
     */
    private fun onScheduledAdLoaded(scheduledAdItem: ScheduledAdItem, ready: Boolean) {
        if (ready.not()) return
        adBreakPending = false
        enqueueAdItem(scheduledAdItem)

        // Immediately play, if possible
        tryPlayNextAd()
    }

    /**
     * Destroys the remaining queued ad breaks.
     */
    private fun discardQueuedAds() {
        // Drains the queue and marks each item destroyed; their collectors are not cancelled here.
        while (scheduledAdQueue.peek() != null) {
            scheduledAdQueue.poll()?.state = AdState.DESTROYED
        }
    }

    private fun unsubscribePlayerEvents() {
        // The handlers are removed by the same function references used in subscribePlayerEvents.
        eventEmitter.off(::onPlay)
        eventEmitter.off(::onPlaybackFinished)
    }

    private fun startAdPlayback() {
        val adToStart = currentAdItem ?: return

        val adsManager = getAdsManager(adToStart)
        // When there is no manager, the cue point check is used, and it drops the item.
        if (adsManager != null && adsManager.hasEmptyCuePoints()) {
            // Without cue points the ad is started directly.
            startAd(adToStart)
        } else {
            checkCuePoints(adToStart)
        }
    }

    /**
     * Returns null for a null item, otherwise whatever the ads components provider holds for the
     * item.
     */
    private fun getAdsManager(item: ScheduledAdItem?): AdsManager? =
        item?.let { adsComponentsProvider.getAdsManager(it) }
}
