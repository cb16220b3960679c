package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 * Unhandled events are silently ignored.
 */
internal interface AdProgressListener {
    /**
     * Notifies the listener about the ad playback progress.
     */
    fun onAdProgress(time: Double) {
    }

    /**
     * Informs the listener that a seek lead to [to] from [from].
     */
    fun onSeek(from: Double, to: Double) {
    }

    /**
     * Informs the listener that the ad passed a quartile.
     */
    fun onQuartile(quartile: AdQuartile) {
    }

    /**
     * Informs the listener the ad source has finished loading.
     */
    fun onSourceLoaded(sourceConfig: SourceConfig) {
    }

    /**
     * Informs the listener that the ad has started.
     */
    fun onAdStart() {
    }

    /**
     * Informs the listener that the ad can be skipped at [time].
     */
    fun onAdSkipTime(time: Double) {
    }

    /**
     * Informs the listener that the ad has been paused.
     */
    fun onAdPause() {
    }

    /**
     * Informs the listener that the ad has been paused at [time].
     */
    fun onAdPauseAt(time: Double) {
    }

    /**
     * Informs the listener that the ad has completed.
     */
    fun onAdComplete() {
    }

    /**
     * Informs the listener that the ad timed out.
     */
    fun onAdTimeout(time: Double) {
    }

    /**
     * Informs the listener that the ad has skipped.
     */
    fun onAdSkip() {
    }

    /**
     * Triggered when ad is clicked
     */
    fun onAdClick() {
    }

    /**
     * Informs the listener that ad has finished
     */
    fun onAdFinish() {
    }
}
