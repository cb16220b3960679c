/*
 * Turns scheduled HLS interstitial items into ad breaks. loadAd launches loadScheduledItem on a
 * main-thread scope, which marks the item LOADING and emits a manifest-load event. It then either
 * wraps a single asset URL directly or fetches an asset list through assetListLoader. Custom
 * attributes from the interstitial, the asset list and each asset pass through the optional
 * mapping handler into registries that supply click-through URL and tracking pixels. The built
 * BitmovinAdBreak is stored on the item, which is marked LOADED and announced with its load time;
 * asset-list failures go to the listener, and release cancels loads still running.
 */
package com.bitmovin.player.core.interstitial

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.interstitials.CustomAttributesMappingHandler
import com.bitmovin.player.api.advertising.interstitials.InterstitialCustomAttributesMappingRegistry
import com.bitmovin.player.api.advertising.interstitials.InterstitialMappingData
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads2.AdBreakState
import com.bitmovin.player.core.ads2.AdErrorCallback
import com.bitmovin.player.core.ads2.AdScheduleController
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads2.applyProgress
import com.bitmovin.player.core.ads3.AdBreakEventHandler
import com.bitmovin.player.core.ads3.AdBreakSelector
import com.bitmovin.player.core.ads3.BitmovinAdBreak
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.InternalAd
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.hls2.InterstitialAssetSource
import com.bitmovin.player.core.interstitial3.DefaultInterstitialAttributesRegistry
import com.bitmovin.player.core.interstitial3.flattenTrackingEvents
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.scope.PlayerScope2
import com.google.android.gms.internal.ads.k90
import kotlin.time.TimeSource
import kotlin.time.TimeSource.Monotonic.ValueTimeMark
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class InterstitialAdLoader(
    coroutineScope: PlayerScope2,
    private val eventEmitter: PlayerEventSource,
    private val timeService: LatencySynchronizer,
    private val assetListLoader: AssetListLoader,
    playerConfig: PlayerConfig,
    private val bitmovinAdCallback: AdBreakEventHandler,
) : AdScheduleController {

    /**
     * Stays null until setListener is called, so asset-list errors before that are silently
     * dropped.
     */
    private var listener: AdErrorCallback? = null
    private val mainScope = coroutineScope.createMainScope("InterstitialAdLoader")
    /**
     * When no mapping handler is configured, every registry keeps its default values and no
     * warnings are emitted.
     */
    private val customAttributesMapping = playerConfig.hlsConfig.interstitialsConfig.customAttributesMapping

    /**
     * Loading is driven only by loadAd, so there is nothing to start here.
     */
    override fun start() {
        // no-op
    }

    private suspend fun loadScheduledItem(scheduledAdItem: ScheduledAdItem) {
        // Items whose first source is not an InterstitialSource, or that have no sources, return
        // here with no status change and no events.
        val interstitialSource = (scheduledAdItem.adItem.value as InternalAdItem).sources.firstOrNull() as? SourceConfig2.InterstitialSource ?: return

        // The monotonic mark is taken before the LOADING status, so the reported load time also
        // covers the state updates and the manifest-load event.
        val startLoadTime = TimeSource.Monotonic.markNow()
        scheduledAdItem.setStatus(AdBreakState.LOADING)
        scheduledAdItem.applyProgress(timeService.duration)
        // The pre-load break is pushed as config before the event, so the manifest-load event
        // carries the scheduled break rather than the interstitial one built later.
        scheduledAdItem.setAdConfig(scheduledAdItem.adBreakState.value)
        AdManifestUtils.emitAdManifestLoad(
            eventEmitter = eventEmitter,
            adBreak = scheduledAdItem.adBreakState.value,
        )
        // The single-asset path builds the break without I/O, while the asset-list path suspends
        // on a network load.
        when (interstitialSource.interstitialType) {
            is InterstitialAssetSource.Asset -> {
                loadSingleAd(interstitialSource, scheduledAdItem.adBreakState.value, scheduledAdItem, startLoadTime)
            }
            is InterstitialAssetSource.AssetList -> {
                loadAssetList(interstitialSource, scheduledAdItem.adBreakState.value, scheduledAdItem, startLoadTime)
            }
        }
    }

    private fun loadSingleAd(
        interstitialSource: SourceConfig2.InterstitialSource,
        mediaAdBreak: AdBreakImpl,
        scheduledAdItem: ScheduledAdItem,
        startLoadTime: ValueTimeMark,
    ) {
        val interstitialRegister = DefaultInterstitialAttributesRegistry()
        if (interstitialSource.customAttributes.isNotEmpty()) {
            customAttributesMapping?.mapCustomAttributes(
                InterstitialMappingData.Interstitial(interstitialSource.id, interstitialSource.customAttributes),
                interstitialRegister,
            )
        }
        // A source without a duration gets -1.0 here; for example, a null duration and URL u yield
        // a bundle of (u, -1.0, mapped click-through, mapped pixels).
        val mappedInterstitial = InterstitialAdBundle(
            interstitialSource.interstitialType.url,
            interstitialSource.duration ?: -1.0,
            interstitialRegister.clickThroughUrl,
            interstitialRegister.tracking.values.flattenTrackingEvents(),
        )
        val interstitialBreak = createAdBreak(
            interstitialSource,
            listOf(mappedInterstitial),
            mediaAdBreak.scheduleTime,
            AdManifestUtils.getDuration(scheduledAdItem, null),
            AdManifestUtils.getAdDuration(scheduledAdItem.adItem.value as InternalAdItem),
        )
        // Replacing the break and config before setting LOADED means observers of the status
        // already see the interstitial break.
        scheduledAdItem.setAdBreak(interstitialBreak)
        scheduledAdItem.setAdConfig(interstitialBreak)
        scheduledAdItem.setStatus(AdBreakState.LOADED)
        AdManifestUtils.emitAdManifestLoaded(
            eventEmitter = eventEmitter,
            adBreak = interstitialBreak,
            loadTime = startLoadTime.elapsedNow().inWholeMilliseconds,
        )
    }

    private suspend fun loadAssetList(
        interstitialSource: SourceConfig2.InterstitialSource,
        mediaAdBreak: AdBreakImpl,
        scheduledAdItem: ScheduledAdItem,
        startLoadTime: ValueTimeMark,
    ) {
        when (val result = assetListLoader.loadAssetList(interstitialSource.interstitialType.url)) {
            is AssetListResult.Success -> {
                val assetListRegister = DefaultInterstitialAttributesRegistry()
                if (interstitialSource.customAttributes.isNotEmpty()) {
                    customAttributesMapping?.mapCustomAttributes(
                        InterstitialMappingData.Interstitial(interstitialSource.id, interstitialSource.customAttributes),
                        assetListRegister,
                    )
                }
                if (result.assetList.customAttributes.isNotEmpty()) {
                    customAttributesMapping?.mapCustomAttributes(
                        InterstitialMappingData.AssetList(result.assetList.customAttributes),
                        assetListRegister,
                    )
                }
                // The output has one bundle per asset, in asset-list order; an empty asset list
                // gives a break with no ads.
                val mappedInterstitials = result.assetList.assets.map { asset ->
                    val assetRegister = assetListRegister.copy()
                    if (asset.customAttributes.isNotEmpty()) {
                        customAttributesMapping?.mapCustomAttributes(
                            InterstitialMappingData.Asset(asset.uri, asset.duration, asset.customAttributes),
                            assetRegister,
                        )
                    }
                    InterstitialAdBundle(
                        asset.uri,
                        asset.duration,
                        assetRegister.clickThroughUrl,
                        assetRegister.tracking.values.flattenTrackingEvents(),
                    )
                }

                val interstitialBreak = createAdBreak(
                    interstitialSource,
                    mappedInterstitials,
                    mediaAdBreak.scheduleTime,
                    AdManifestUtils.getDuration(scheduledAdItem, result.assetList.assets),
                    AdManifestUtils.getAdDuration(scheduledAdItem.adItem.value as InternalAdItem),
                )
                scheduledAdItem.setAdBreak(interstitialBreak)
                scheduledAdItem.setAdConfig(interstitialBreak)
                scheduledAdItem.setStatus(AdBreakState.LOADED)
                AdManifestUtils.emitAdManifestLoaded(
                    eventEmitter = eventEmitter,
                    adBreak = interstitialBreak,
                    loadTime = startLoadTime.elapsedNow().inWholeMilliseconds,
                )
            }
            is AssetListResult.Error -> {
                // On error the item is never set to LOADED and no manifest-loaded event is
                // emitted; only the listener hears about it.
                listener?.onAdError(scheduledAdItem, result.error.code, result.error.message, null)
            }
        }
    }

    /**
     * Builds one InterstitialLinearAd per bundle, keeping their order, and gives each ad the same
     * skippableAfter value taken from adDuration.
     */
    private fun createAdBreak(
        interstitialSource: SourceConfig2.InterstitialSource,
        mappedInterstitials: List<InterstitialAdBundle>,
        playTime: Double,
        duration: Double?,
        adDuration: Double?
    ): BitmovinAdBreak {
        return BitmovinAdBreak(
            id = interstitialSource.id,
            playTime = playTime,
            duration = duration,
            ads = mappedInterstitials.map { interstitial ->
                InterstitialLinearAd(
                    id = k90.j("toString(...)"),
                    mediaFileUrl = interstitial.url,
                    duration = interstitial.duration,
                    trackingPixel = interstitial.trackingPixels,
                    clickThroughUrl = interstitial.clickThroughUrl,
                    skippableAfter = adDuration,
                    clickThroughUrlOpened = bitmovinAdCallback::clickThroughUrlOpened,
                )
            },
            source = NoOpAdItemSource,
        )
    }

    override fun setListener(listener: AdErrorCallback) {
        this.listener = listener
    }

    // Cancellation is rethrown; any other mapping failure is reported as a warning.
    private fun CustomAttributesMappingHandler.mapCustomAttributes(
        data: InterstitialMappingData,
        registry: InterstitialCustomAttributesMappingRegistry,
    ) {
        // A mapping failure does not abort loading; the registry is used afterwards in whatever
        // state the handler left it.
        val result = try {
            handleInterstitialMapping(data, registry)
            Result.success(Unit)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
        result.exceptionOrNull()?.let { error ->
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.AdvertisingGeneral,
                    "Failed to map custom attributes for interstitial. ${error.message}",
                ),
            )
        }
    }

    override fun loadAd(scheduledAdItem: ScheduledAdItem) {
        // Returns at once; each call runs its own coroutine, so several items can load
        // concurrently on the main scope.
        mainScope.launch {
            loadScheduledItem(scheduledAdItem)
        }
    }

    override fun release() {
        // Cancels every in-flight load, including suspended asset-list fetches.
        mainScope.cancel()
    }

    /**
     * Always returns null and serves as the source of every break built by this loader.
     */
    private object NoOpAdItemSource : AdBreakSelector {
        override suspend fun next(): InternalAd? {
            return null
        }
    }
}
