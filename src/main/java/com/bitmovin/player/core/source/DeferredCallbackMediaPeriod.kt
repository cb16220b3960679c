/*
 * Holds back prepared and continue-loading events from a media period until setCallback attaches a
 * callback. It then replays them, prepared first, and forwards later events directly. The wrapped
 * mediaPeriod is always reported, not the period passed in with the event.
 */
package com.bitmovin.player.core.source

import com.bitmovin.media3.exoplayer.source.MediaPeriod

class DeferredCallbackMediaPeriod(private val mediaPeriod: MediaPeriod) : MediaPeriod.Callback {

    private var prepared = false
    private var continueLoadingRequested = false
    private var callbackAttached = false

    private var callback: MediaPeriod.Callback? = null

    override fun onContinueLoadingRequested(source: MediaPeriod) {
        continueLoadingRequested = true

        if (callbackAttached) {
            callback?.onContinueLoadingRequested(mediaPeriod)
        }
    }

    /**
     * Calling this again replays the recorded events to the new callback, since the flags are
     * never cleared.
     */
    fun setCallback(callback: MediaPeriod.Callback) {
        this.callback = callback

        if (prepared) {
            callback.onPrepared(mediaPeriod)
        }
        if (continueLoadingRequested) {
            callback.onContinueLoadingRequested(mediaPeriod)
        }

        callbackAttached = true
    }

    override fun onPrepared(period: MediaPeriod) {
        prepared = true

        if (callbackAttached) {
            callback?.onPrepared(mediaPeriod)
        }
    }
}
