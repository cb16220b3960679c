/*
 * Creates and owns IMA AdsLoader instances for video ads, which are shown in one shared
 * transparent FrameLayout, and for audio ads, which have no view. Depending on the
 * reuseAdsLoaderAcrossImaAds tweak, a loader is either shared by all items of its kind or made per
 * scheduled item and kept until setSource releases it. Every loader gets the same two lazily
 * created listeners, which push SDK results into two flows that callers collect. Whether a
 * container is attached decides which kind createAdsLoader builds, so attachTo must be called with
 * a container before video ads are requested.
 */
package com.bitmovin.player.core.ima

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.events.PlayerEventSource
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ImaAdsLoaderProvider(
    private val context: Context,
    private val eventEmitter: PlayerEventSource,
    private val adConfig: InternalAdConfig,
    private val imaSdkDependencyCreator: ImaComponentFactory,
    playerConfig: PlayerConfig

) : ImaAdsController2 {

    /**
     * These shared loaders are used only when reuse is on. Each is created on first request and
     * released in dispose.
     */
    private var videoAdsLoader: AdsLoader? = null
    private var audioAdsLoader: AdsLoader? = null
    private var adContainerView: ViewGroup? = null
    private val reuseAdsLoaderAcrossImaAds = playerConfig.tweaksConfig.reuseAdsLoaderAcrossImaAds
    /**
     * Holds the loaders made per item when reuse is off, keyed by item so setSource can release
     * exactly that one.
     */
    private val adsLoadersByItem = mutableMapOf<ScheduledAdItem, AdsLoader>()
    /**
     * The unlimited extra buffer lets tryEmit from the SDK listeners succeed without suspending.
     * Replay is zero, so events emitted while nobody collects are lost.
     */
    private val adsManagerLoadedEvents = MutableSharedFlow<AdsManagerLoadedEvent>(
        extraBufferCapacity = Int.MAX_VALUE
    )
    private val adErrorEvents = MutableSharedFlow<AdErrorEvent>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Every video ad display container is built on this single layout. attachTo moves it between
     * parent containers, and its match-parent size fills whatever container holds it.
     */
    private val adContainerLayout = FrameLayout(context).also { layout ->
        layout.setBackgroundColor(Color.TRANSPARENT)
        layout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }
    /**
     * Lazy single instances, so the same listener objects are added to each loader and can be
     * removed again in dispose.
     */
    private val adErrorListener: AdErrorEvent.AdErrorListener by lazy {
        createAdErrorListener()
    }
    private val adsLoadedListener: AdsLoader.AdsLoadedListener by lazy {
        createAdsLoadedListener()
    }

    override fun createAdsLoader(
        adItem: ScheduledAdItem,
        adPlayer: VideoAdPlayer,
        imaSdkSettings: ImaSdkSettings
    ): AdsLoader {
        // video ads, shown in the attached ad container
        if (adContainerView != null) {
            // For example, with reuse on, two items requested while a container is attached get
            // the same videoAdsLoader. With reuse off, they get two loaders, with one map entry
            // each.
            if (reuseAdsLoaderAcrossImaAds) {
                return videoAdsLoader ?: createAdsLoader(adPlayer, imaSdkSettings, adContainerLayout).apply {
                    videoAdsLoader = this
                }
            } else {
                val adsLoader = createAdsLoader(adPlayer, imaSdkSettings, adContainerLayout)
                adsLoadersByItem[adItem] = adsLoader
                return adsLoader
            }
        }

        // audio ads, no ad container attached
        if (reuseAdsLoaderAcrossImaAds) {
            // The same choice applies to audio loaders, which are built with no layout and so get
            // an audio display container.
            return audioAdsLoader ?: createAdsLoader(adPlayer, imaSdkSettings).apply {
                audioAdsLoader = this
            }
        } else {
            val adsLoader = createAdsLoader(adPlayer, imaSdkSettings)
            adsLoadersByItem[adItem] = adsLoader
            return adsLoader
        }
    }

    override fun setSource(scheduledAdItem: ScheduledAdItem) {
        // Only per-item loaders are in the map. For a shared loader this does nothing, and that
        // loader lives on until dispose.
        adsLoadersByItem.remove(scheduledAdItem)?.release()
    }

    private fun createAdsLoader(
        player: VideoAdPlayer,
        settings: ImaSdkSettings,
        adDisplayContainerLayout: ViewGroup? = null
    ): AdsLoader {
        if (adDisplayContainerLayout == null) {
            eventEmitter.emit(PlayerEvent.Info(message = "Prepare new IMA ads loader for audio ads"))
        } else {
            eventEmitter.emit(PlayerEvent.Info(message = "Prepare new IMA ads loader for video ads"))
        }
        val container = createAdDisplayContainer(player, adDisplayContainerLayout)
        val loader = imaSdkDependencyCreator.createAdsLoader2(context, settings, container)
        // Registers the shared listeners on every new loader, whether shared or per item.
        loader.addAdErrorListener(adErrorListener)
        loader.addAdsLoadedListener(adsLoadedListener)
        loader.toString()
        return loader
    }

    private fun createAdDisplayContainer(
        player: VideoAdPlayer,
        adDisplayContainerLayout: ViewGroup?
    ): AdDisplayContainer {
        // Without a layout the container is created for audio ads.
        val container: AdDisplayContainer = if (adDisplayContainerLayout == null) {
            imaSdkDependencyCreator.createAudioAdDisplayContainer2(context, player)
        } else {
            imaSdkDependencyCreator.createAdDisplayContainer2(adDisplayContainerLayout, player)
        }
        // Companion slots are set only when the ad config lists companion containers.
        adConfig.companionAdContainers?.let {
            container.setCompanionSlots(CompanionSlotMapper.createCompanionSlots(it, imaSdkDependencyCreator))
        }
        return container
    }

    override fun attachTo(adContainer: ViewGroup?) {
        // The layout is removed from its old parent first because an Android view can have only
        // one parent. Passing null only detaches it.
        adContainerView?.removeView(adContainerLayout)
        adContainerView = adContainer
        adContainer?.addView(adContainerLayout)
    }

    /**
     * Ad error events go into the adEvents flow, which is backed by adErrorEvents.
     */
    private fun createAdErrorListener() = AdErrorEvent.AdErrorListener {
        adEvents.tryEmit(it)
    }

    /**
     * Loaded ads manager events go into the adErrors flow, which is backed by
     * adsManagerLoadedEvents.
     */
    private fun createAdsLoadedListener() = AdsLoader.AdsLoadedListener {
        adErrors.tryEmit(it)
    }

    override val adEvents: MutableSharedFlow<AdErrorEvent>
        get() = adErrorEvents

    override val adErrors: MutableSharedFlow<AdsManagerLoadedEvent>
        get() = adsManagerLoadedEvents

    override fun dispose() {
        // Listeners are removed before release and the field is cleared. A later createAdsLoader
        // then builds a new loader instead of returning a released one.
        videoAdsLoader?.let {
            it.removeAdErrorListener(adErrorListener)
            it.removeAdsLoadedListener(adsLoadedListener)
            it.release()
            videoAdsLoader = null
        }

        audioAdsLoader?.let {
            it.removeAdErrorListener(adErrorListener)
            it.removeAdsLoadedListener(adsLoadedListener)
            it.release()
            audioAdsLoader = null
        }

        // Finally detaches the shared layout from its current container.
        attachTo(null)
    }
}
