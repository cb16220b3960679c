/*
 * Requests IMA ads for scheduled ad items and turns the results into player state and events.
 * requestAds builds an IMA request, from an inline VAST response or a tag URL, records the item as
 * pending, and hands it to a loader. The loader's loaded and error events are collected on a
 * main-thread scope started at construction, and they are routed to handleAdsManagerLoaded or
 * handleAdError. Both handlers act only on items still in pendingAdItems, so results for items
 * cleared by start() or release() are dropped. A ContentProgressProvider reports the content
 * playhead to IMA.
 */
package com.bitmovin.player.core.ima

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads2.AdBreakState
import com.bitmovin.player.core.ads2.AdErrorCallback
import com.bitmovin.player.core.ads2.AdScheduleController
import com.bitmovin.player.core.ads2.AdState
import com.bitmovin.player.core.ads2.AdViewAttacher
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.deficiency.PlayerErrorSender
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.util.toMilliseconds
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ImaAdsController(
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val deficiencyService: PlayerErrorSender,
    private val adConfig: InternalAdConfig,
    private val timeService: LatencySynchronizer,
    private val adPlayer: VideoAdPlayer,
    private val imaDependencyCreator: ImaComponentFactory,
    private var adContainer: ViewGroup?,
    private val adEventRelayProvider: AdsManagerHolder,
    private val imaAdsComponentsProvider: AdsManagerController,
    private val imaAdLoaderProvider: ImaAdLoaderProvider,
    coroutineScope: PlayerScope2,
) : AdScheduleController,
    AdViewAttacher {

    /**
     * When no listener is set, ad errors are dropped silently.
     */
    private var errorListener: AdErrorCallback? = null
    /**
     * The mapper is created on first use, which only happens when an inline VAST response has to
     * be wrapped.
     */
    private val lazyImaDependencies: Lazy<ErrorMessageMapper> = lazy { createImaDependencies() }
    /**
     * This list is replaced rather than mutated; += and -= build new lists.
     */
    private var pendingAdItems: List<AdState> = listOf()
    /**
     * Both event collectors run here, and release() cancels this scope.
     */
    private val mainScope = coroutineScope.createMainScope()

    /**
     * IMA polls this provider for the content position.
     */
    private val contentProgressProvider: ContentProgressProvider = ContentProgressProvider {
        createProgressUpdate()
    }

    init {
        // This stores the container passed to the constructor, which is read later to record
        // attachment state on each request.
        attachTo(adContainer)
        mainScope.launch {
            imaAdLoaderProvider.adsManagerLoadedEvents.collect { event -> handleAdsManagerLoaded(event) }
        }

        mainScope.launch {
            imaAdLoaderProvider.adErrorEvents.collect { event -> handleAdError(event) }
        }
    }

    private val isAdConfigEnabled: Boolean
        get() = adConfig.discardAdsWhileCasting

    private val imaDependencies: ErrorMessageMapper
        get() = lazyImaDependencies.value

    /**
     * Created once during construction and reused for every ads loader.
     */
    private val sdkSettings = createSdkSettings()

    private fun createProgressUpdate(): VideoProgressUpdate {
        val isCasting = store.castState.connectionState.value.isConnectedOrConnecting

        // While casting, content progress is reported only if discardAdsWhileCasting is not set.
        val isContentProgressAllowed = !isAdConfigEnabled || !isCasting

        // NOT_READY is returned while casting with discardAdsWhileCasting set, or while the
        // duration is still -1.0. For example, casting with the flag off still reports real
        // progress.
        return if (!isContentProgressAllowed || timeService.duration == -1.0) {
            VideoProgressUpdate.VIDEO_TIME_NOT_READY
        } else {
            VideoProgressUpdate(
                store.playbackState.currentTime.value.toMilliseconds(),
                timeService.duration.toMilliseconds(),
            )
        }
    }

    private fun createImaDependencies(): ErrorMessageMapper {
        return imaDependencyCreator.createPlaceholderMediaItem()
    }

    private fun createSdkSettings(): ImaSdkSettings {
        val sdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()

        // The app callback runs first, so the player type, player version, autoplay and debug
        // values below always override whatever the callback set.
        adConfig.imaConfig.sdkSettingsCallback?.beforeInitialization(sdkSettings)

        sdkSettings.playerType = "bitmovin-player-android"
        sdkSettings.playerVersion = "3.139.0"
        // With autoplay off, IMA does not start ad breaks on its own; the player decides when each
        // break plays.
        sdkSettings.setAutoPlayAdBreaks(false)
        sdkSettings.setDebugMode(false)

        return sdkSettings
    }

    private fun handleAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        // This is a hard cast that relies on requestAds having set an AdsRequestUserContext.
        // handleAdError uses a safe cast instead.
        val adsRequestUserContext = event.userRequestContext as AdsRequestUserContext
        val scheduledAdItem = adsRequestUserContext.scheduledAdItem

        // This also drops results for items cleared by start() or release().
        if (!pendingAdItems.contains(scheduledAdItem)) {
            return // received a callback for an ad item that might have been removed
        }

        val requestStartTime = adsRequestUserContext.requestStartTime
        // The elapsed time in milliseconds since the request context was created; it is reported
        // in AdManifestLoaded.
        val requestDuration = System.currentTimeMillis() - requestStartTime

        val internalAdItem = scheduledAdItem.adItem.value
        // currentIndex picks the same source that requestAds used for this item.
        val currentAdSource = internalAdItem.sources[scheduledAdItem.currentIndex]
        val adSource = ImaAdsHelper.asImaSource(currentAdSource)

        val adsManager = event.adsManager
        // The app receives the manager before init() applies the rendering settings.
        notifyAdsManagerAvailable(adsManager)

        val render = imaDependencyCreator.createAdsRenderingSettings()
        val loadVideoTimeout = adSource.videoLoadTimeout
        ImaAdsHelper.applyRenderingSettings(
            adsRenderingSettings = render,
            uiSettings = adConfig.imaConfig.uiSettings,
            renderingPreferences = adConfig.imaConfig.renderingPreferences,
            loadVideoTimeout = loadVideoTimeout,
        )

        adsManager.init(render)

        adEventRelayProvider.setAdsManager(
            adId = scheduledAdItem.adItem.value.id,
            adsManager = adsManager,
        )

        // The item leaves the request phase and is flagged so the scheduler places it.
        scheduledAdItem.markRequestDone()
        scheduledAdItem.markNeedsScheduling()

        imaAdsComponentsProvider.attachAdsManager(
            adState = scheduledAdItem,
            adsManager = adsManager,
        )

        // Empty cue points mean a single VAST break. Its schedule time is the known duration, or
        // 0.0 when the duration is -1.0; for example, 120.0 stays 120.0. Otherwise only a VMAP
        // break config is stored and no break is set.
        val hasEmptyCuePoints = adsManager.hasEmptyCuePoints()

        val adBreak = if (hasEmptyCuePoints) {
            DefaultImaAdBreak(
                scheduledAdItem = scheduledAdItem,
                scheduleTime = timeService.duration.takeIf { it != -1.0 } ?: 0.0,
                tagType = AdTagType.Vast,
            ).also { adBreak ->
                scheduledAdItem.setAdBreakConfig(adBreak)
                scheduledAdItem.setAdBreak(adBreak)
            }
        } else {
            DefaultImaAdBreakConfig(
                scheduledAdItem = scheduledAdItem,
                adTagType = AdTagType.Vmap,
            ).also { adBreak ->
                scheduledAdItem.setAdBreakConfig(adBreak)
            }
        }

        eventEmitter.emit(
            PlayerEvent.AdManifestLoaded(
                adBreak,
                scheduledAdItem.scheduledAdBreak.value.takeIf { hasEmptyCuePoints },
                requestDuration,
            ),
        )

        val vastAdSource = ImaAdsHelper.getImaAdSourceForConfig(adSource)
        vastAdSource?.vastResponse
        adSource.tag
        scheduledAdItem.setStatus(AdBreakState.LOADED)

        // Removing the item here means a later error for it is ignored.
        pendingAdItems -= scheduledAdItem
    }

    override fun requestAds(scheduledAdItem: AdState) {
        scheduledAdItem.setStatus(AdBreakState.LOADING)

        val adsRequestUserContext = AdsRequestUserContext(scheduledAdItem)

        val request = ImaSdkFactory.getInstance().createAdsRequest()
        val sourceAdItem = scheduledAdItem.adItem.value
        val adSource = sourceAdItem.sources[scheduledAdItem.currentIndex]
        val imaAdSource = ImaAdsHelper.getImaAdSource(adSource)

        // An inline VAST response is wrapped into a VMAP response; when there is none, the
        // source's tag URL is used instead.
        imaAdSource?.vastResponse?.let { vastResponse ->
            request.adsResponse = imaDependencies.buildVmapResponse(vastResponse)
        } ?: run {
            request.adTagUrl = adSource.tag
        }

        request.userRequestContext = adsRequestUserContext
        request.contentProgressProvider = contentProgressProvider

        val vastAdSource = ImaAdsHelper.asImaSource(adSource)
        val millis = vastAdSource.vastLoadTimeout
        val currentTimeouts = millis

        // The source timeout is converted with toMilliseconds, and IMA takes it as a float.
        request.setVastLoadTimeout(currentTimeouts.toMilliseconds().toFloat())

        ImaAdsHelper.emitAdManifestLoad(scheduledAdItem, eventEmitter)

        val adsLoader = imaAdLoaderProvider.createAdsLoader(
            scheduledAdItem,
            adPlayer,
            sdkSettings,
        )
        // The item is registered before the request is sent, so the result handlers accept it.
        pendingAdItems += scheduledAdItem

        // Records whether an ad container was present when the request was made.
        scheduledAdItem.setContainerAttached(adContainer != null)

        adsLoader.requestAds(request)

        request.adTagUrl
    }

    private fun handleAdError(event: AdErrorEvent) {
        val context = event.userRequestContext as? AdsRequestUserContext

        // Without a context, the failing item cannot be identified, so every pending item fails
        // with InconsistentStateInIntegration and one warning is emitted. The list is cleared
        // before notifying, so each item is reported once.
        if (context == null) {
            val currentlyPendingAdItems = pendingAdItems
            pendingAdItems = listOf()
            currentlyPendingAdItems.forEach {
                val adBreak = DefaultImaAdBreakConfig(scheduledAdItem = it, adTagType = AdTagType.Unknown)
                errorListener?.onAdError(
                    adState = it,
                    errorCode = PlayerErrorCode.InconsistentStateInIntegration.value,
                    errorMessage = "Unable to handle error event by IMA due to missing user request " +
                        "context. Error=${event.error} UserRequestContext=${event.userRequestContext}",
                    adBreakConfig = adBreak,
                )
            }
            deficiencyService.emitWarning(
                PlayerEvent.Warning(
                    code = PlayerWarningCode.InconsistentStateInIma,
                    message = "Received unexpected error event from IMA, marked all currently " +
                        "loading ads as failed.",
                ),
            )
        } else {
            val scheduledAdItem = context.scheduledAdItem

            // Errors for items that already loaded or were cleared are ignored.
            if (pendingAdItems.contains(scheduledAdItem)) {
                pendingAdItems -= scheduledAdItem
                val adBreak = DefaultImaAdBreakConfig(scheduledAdItem = scheduledAdItem, adTagType = AdTagType.Unknown)
                errorListener?.onAdError(
                    adState = scheduledAdItem,
                    errorCode = event.error.errorCodeNumber,
                    errorMessage = event.error.message,
                    adBreakConfig = adBreak,
                )
            }
        }
    }

    override fun start() {
        // Clearing the pending list makes any in-flight results be ignored.
        pendingAdItems = listOf()
    }

    override fun attachTo(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    /**
     * Stops both collectors, drops the pending items, and detaches the container.
     */
    override fun release() {
        mainScope.cancel()
        start()
        attachTo(null)
    }

    override fun setErrorListener(errorListener: AdErrorCallback?) {
        this.errorListener = errorListener
    }

    private fun notifyAdsManagerAvailable(adsManager: AdsManager) {
        adConfig.imaConfig.adsManagerAvailableCallback?.onAdsManagerAvailable(adsManager)
    }
}
