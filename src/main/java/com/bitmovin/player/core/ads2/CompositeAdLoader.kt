/*
 * Dispatches ad loads to per-type loaders and waterfalls through an ad's alternative sources when
 * a load fails. Every loader reports failures to one shared error handler. That handler either
 * advances the AdState to its next source and retries, or marks the ad as errored and passes the
 * error on to the listener set from outside.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.ads4.SourceConfig2

internal class CompositeAdLoader(
    private val loaders: Map<AdType, AdScheduleController>,
    private val eventEmitter: PlayerEventSource
) : AdScheduleController, AdViewAttacher {

    private var errorListener: CompositeAdLoaderErrorLister? = null
    /**
     * Only loaders that can also attach views receive attachTo calls.
     */
    private val adPlayers = loaders.values.filterIsInstance<AdViewAttacher>()

    override fun loadAd(scheduledAdItem: AdState) {
        // The source at the state's current index decides the loader; an IMA source flagged to
        // load with Bitmovin goes to the Bitmovin loader whatever the item's handler is.
        val adSource = scheduledAdItem.adItemState.value.sources[scheduledAdItem.currentIndex]
        val adLoaderType = if ((adSource as? SourceConfig2.ImaSource)?.loadWithBitmovin == true) {
            AdType.Bitmovin
        } else {
            scheduledAdItem.adHandler
        }
        val loader = loaders[adLoaderType]
        if (loader != null) {
            loader.loadAd(scheduledAdItem)
        } else {
            val message = "No ad loader registered for ad type ${scheduledAdItem.getAdSourceType()}"
            // A missing loader is reported through the same handler, so the next source is still
            // tried.
            errorHandler.onAdError(
                scheduledAdItem,
                PlayerWarningCode.AdvertisingGeneral.value,
                message,
                scheduledAdItem.adConfig,
            )
        }
    }

    // Falls back to the next ad source if there is one, else marks the ad as failed
    private val errorHandler = CompositeAdLoaderErrorLister { adState, errorCode, errorMessage, adConfig ->
        if (adState != null && adState.moveToNext()) {
            val adItem = adState.adItemState.value
            val message = "Failed to load ad, try waterfalling: ${adItem.sources[adState.currentIndex].tag}"
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, message))
            // The status is set back to NOT_LOADED before the recursive load of the next source.
            adState.setStatus(AdBreakState.NOT_LOADED)
            loadAd(adState)
        } else {
            adState?.setStatus(AdBreakState.ERROR)
            errorListener?.onAdError(adState, errorCode, errorMessage, adConfig)
        }
    }

    override fun setErrorListener(errorListener: CompositeAdLoaderErrorLister?) {
        this.errorListener = errorListener
    }

    /**
     * Property initializers and init blocks run in declaration order, so errorHandler is already
     * set when it is handed to the loaders here.
     */
    init {
        loaders.values.forEach { it.setErrorListener(errorHandler) }
    }

    override fun start() {
        loaders.values.forEach { it.start() }
    }

    override fun attachTo(group: ViewGroup?) {
        adPlayers.forEach { it.attachTo(group) }
    }

    override fun release() {
        loaders.values.forEach { it.release() }
        // Clearing the listener after release keeps later errors from reaching the outer listener.
        errorListener = null
    }
}
