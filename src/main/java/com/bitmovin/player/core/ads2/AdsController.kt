/*
 * Sets up ad playback components on demand and hands player commands and queries to them.
 * Components are created the first time an ad item is scheduled, either from the config schedule
 * during construction or later through scheduleAdItem. Creating them registers their view
 * attachers, and every view group change reattaches the held items. Between AdBreakStarted and
 * AdBreakFinished a wildcard playback-event filter is active, and the player wrapper is unloaded
 * after each break. While no components exist, queries return fixed defaults and commands do
 * nothing.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads.events.AdEvent2
import com.bitmovin.player.core.ads.events.PlayerEventRegistry
import com.bitmovin.player.core.ads.events.reportEvent
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.hls2.InterstitialUpdate
import com.bitmovin.player.core.ima.ImaAdsController2
import com.bitmovin.player.core.injection.PlaybackManagerHost
import com.bitmovin.player.core.tracking.AdTrackingController

internal class AdsController(
    private val eventEmitter: PlayerEventSource,
    private val playerConfig: PlayerConfig,
    private val adViewGroupHolder: AdViewGroupHolder,
    private val adEventConsumer: PlayerEventRegistry,
    private val bitmovinAdTracker: AdTrackingController,
    private val advertisingComponentFactory: PlaybackManagerHost.PlaybackManagerFactory,
    imaAdsController: ImaAdsController2?,
) : AdPlaybackManager, AdItemsHolder {

    /**
     * Stays null until ensureAdComponents first runs, and becomes null again in dispose.
     */
    private var adComponents: AdvertisingComponents? = null

    override var items: List<AdViewAttacher> = listOfNotNull(imaAdsController)

    init {
        // Both event listeners are registered before scheduleAds, which may create the components
        // during construction.
        adViewGroupHolder.onChangeCallback = ::notifyObservers
        imaAdsController?.attachTo(adViewGroupHolder.viewGroup)

        eventEmitter.on<PlayerEvent.AdBreakStarted>(::onAdBreakStarted)
        eventEmitter.on<PlayerEvent.AdBreakFinished>(::onAdBreakFinished)

        scheduleAds()
    }

    override fun scheduleAdItem(adItem: InternalAdItem) {
        val adComponents = this.ensureAdComponents()
        // The components are created even if the factory returns null and the item is dropped.
        val scheduledAdItem = adComponents.advertisingFactory.createScheduledAdItem(adItem) ?: return
        adComponents.adScheduler.schedule(scheduledAdItem)
    }

    override fun updateInterstitial(interstitialUpdate: InterstitialUpdate) {
        // This does not create components, so an update that arrives before any ad is scheduled is
        // ignored.
        this.adComponents?.adScheduler?.updateInterstitial(interstitialUpdate)
    }

    /**
     * oldView is unused. Each item is attached to newView, which can be null.
     */
    fun notifyObservers(oldView: ViewGroup?, newView: ViewGroup?) {
        this.items.forEach {
            it.attachTo(newView)
        }
    }

    private fun onAdBreakStarted(adBreakStartedEvent: PlayerEvent.AdBreakStarted) {
        // Breaks are ignored without components, so the filter is added only when this controller
        // owns ad playback.
        this.adComponents ?: return

        this.eventEmitter.addWildcardListener(::filterOutPlaybackEvents)
    }

    private fun onAdBreakFinished(adBreakStartedEvent: PlayerEvent.AdBreakFinished) {
        val adComponents = this.adComponents ?: return

        // The player wrapper is unloaded first, and then the playback-event filter added at break
        // start is removed.
        adComponents.playerWrapper?.unload()
        this.eventEmitter.removeWildcardListener(::filterOutPlaybackEvents)
    }

    private fun ensureAdComponents(): AdvertisingComponents {
        // The factory runs only when the field is null, so hasAdComponents tells an existing
        // instance apart from a new one.
        val existingAdComponents = this.adComponents ?: this.advertisingComponentFactory.create()
            .playbackManager()

        if (this.hasAdComponents()) {
            return existingAdComponents
        }

        // Storing the new instance and registering its attachers happens once per instance. The
        // Info event is emitted once as well.
        this.adComponents = existingAdComponents
        addObserver(existingAdComponents.adViewHandler)
        (existingAdComponents.adLoader as? AdViewAttacher)?.let(this::addObserver)
        (existingAdComponents.adPlayer as? AdViewAttacher)?.let(this::addObserver)
        (existingAdComponents.adScheduler as? AdViewAttacher)?.let(this::addObserver)

        this.eventEmitter.emit(
            PlayerEvent.Info("Initialize ad playback components")
        )

        return existingAdComponents
    }

    private fun hasAdComponents(): Boolean = this.adComponents != null

    private fun scheduleAds() {
        // Config entries that toCoreAdItem maps to null are skipped. If none remain, no components
        // are created at all.
        val internalAdItems = this.playerConfig.advertisingConfig.schedule.mapNotNull {
            it.toCoreAdItem(this.eventEmitter)
        }

        if (internalAdItems.isEmpty()) {
            return
        }

        val adComponents = ensureAdComponents()
        internalAdItems
            .mapNotNull(adComponents.advertisingFactory::createScheduledAdItem)
            .forEach(adComponents.adScheduler::schedule)
    }

    /**
     * Dispose of the ad playback components.
     *
     * Cleaning up after every ad break is done in [onAdBreakFinished].
     */
    override fun dispose() {
        // The tracker is disposed even when components were never created. The listener cleanup
        // below also runs in that case.
        this.bitmovinAdTracker.dispose()
        // The field is cleared before the components are disposed, so getters called during or
        // after disposal return their defaults.
        val adComponents = this.adComponents
        this.adComponents = null

        this.adViewGroupHolder.onChangeCallback = null
        this.eventEmitter.off(::onAdBreakStarted)
        this.eventEmitter.off(::onAdBreakFinished)
        this.eventEmitter.removeWildcardListener(::filterOutPlaybackEvents)
        adComponents?.dispose()
        // The items are emptied so that no attacher stays referenced once the view callback has
        // been detached.
        this.items = emptyList()
    }

    /**
     * Without components or a player wrapper, the current time is 0.0 and the duration below is
     * -1.0.
     */
    override fun getCurrentTime(): Double = adComponents?.playerWrapper?.currentTime ?: 0.0

    override fun getDuration(): Double = adComponents?.adPlayer?.duration ?: -1.0

    /**
     * An empty list is returned when there are no components or no ad breaks value.
     */
    override fun getSchedule(): List<*> {
        return adComponents
            ?.publicAdBreakSchedule
            ?.adBreaks?.value
            ?: emptyList<Any>()
    }

    override fun isAd(): Boolean = adComponents?.adPlayer?.isAd ?: false

    override fun isPaused(): Boolean = adComponents?.playerWrapper?.isPaused ?: false

    override fun isPlaying(): Boolean = adComponents?.playerWrapper?.isPlaying ?: false

    override fun isStalled(): Boolean = adComponents?.playerWrapper?.isStalled ?: false

    override fun isInterstitialPlaying(): Boolean = adComponents?.adScheduler?.isInterstitialPlaying() ?: false

    override fun mute() {
        val playerWrapper = adComponents?.playerWrapper ?: return
        // The mute state is read before the call, so the event carries the prior state. The volume
        // is scaled by 100, so 80 becomes 0.8F.
        val wasMuted = playerWrapper.isMuted
        playerWrapper.mute()
        adEventConsumer.reportEvent { ad ->
            AdEvent2.VolumeChanged(ad, wasMuted, playerWrapper.volume / 100F, true)
        }
    }

    override fun pause() {
        adComponents?.adPlayer?.pause()
    }

    override fun play() {
        val adComponents = adComponents ?: return
        adComponents.adPlayer.play()
        // The ad player resumes first, then the scheduler.
        adComponents.adScheduler.resume()
    }

    override fun setVolume(volume: Int) {
        val playerWrapper = adComponents?.playerWrapper ?: return
        val wasMuted = playerWrapper.isMuted
        playerWrapper.volume = volume
        // The requested volume is reported, not a value read back from the wrapper. The muted flag
        // is read after the volume is set.
        adEventConsumer.reportEvent { ad ->
            AdEvent2.VolumeChanged(ad, wasMuted, volume / 100F, playerWrapper.isMuted)
        }
    }

    override fun skipAd() {
        adComponents?.adPlayer?.skip()
    }

    override fun unmute() {
        val playerWrapper = adComponents?.playerWrapper ?: return
        val wasMuted = playerWrapper.isMuted
        playerWrapper.unmute()
        adEventConsumer.reportEvent { ad ->
            AdEvent2.VolumeChanged(ad, wasMuted, playerWrapper.volume / 100F, false)
        }
    }
}
