/*
 * Extends DefaultLoadControl so buffer durations, given in seconds, can be changed after
 * construction, and adds a switch that stops loading whatever the buffer state. Player IDs are
 * tracked as players are prepared, stopped or released, so resetLoadingState reaches only players
 * that are still active. The two getters convert the stored microsecond values back into seconds.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.media3.exoplayer.DefaultLoadControl
import com.bitmovin.media3.exoplayer.LoadControl
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.upstream.DefaultAllocator
import com.bitmovin.player.core.util.PlayerUtils
import com.bitmovin.player.core.util.TimeUnits

/**
 * This class allows to set buffer durations without touching any
 * other configured buffer value.
 */
open class BufferingLoadControl : DefaultLoadControl(DefaultAllocator(true, 65536, 0), true) {

    val maxBufferSeconds: Double
        get() = PlayerUtils.microsToSeconds(maxBufferUs)

    val backBufferDurationSeconds: Double
        get() = PlayerUtils.microsToSeconds(backBufferDurationUs)

    /**
     * Each change assigns a new immutable set, and preparing the same ID twice keeps a single
     * entry.
     */
    private var activePlayerIds = emptySet<PlayerId>()
    private var loadingEnabled = true

    fun setBackBufferDurationSeconds(backBufferDurationSeconds: Double) {
        backBufferDurationUs = TimeUnits.millisFromDoubleSeconds(backBufferDurationSeconds)
    }

    fun setMaxBufferSeconds(maxBufferSeconds: Double) {
        maxBufferUs = TimeUnits.millisFromDoubleSeconds(maxBufferSeconds)
    }

    fun setBufferForPlaybackAfterRebufferSeconds(bufferForPlaybackAfterRebufferSeconds: Double) {
        bufferForPlaybackAfterRebufferUs =
            TimeUnits.millisFromDoubleSeconds(bufferForPlaybackAfterRebufferSeconds)
    }

    override fun shouldContinueLoading(loadControlParameters: LoadControl.Parameters): Boolean {
        // While loading is disabled this returns false without consulting the superclass, because
        // of short-circuit evaluation.
        return loadingEnabled &&
            super.shouldContinueLoading(loadControlParameters)
    }

    override fun onPrepared(playerId: PlayerId) {
        super.onPrepared(playerId)

        activePlayerIds = activePlayerIds.plus(playerId)
    }

    override fun onReleased(playerId: PlayerId) {
        // The ID is removed before super.onReleased, so any later resetLoadingState skips this
        // player.
        activePlayerIds = activePlayerIds.minus(playerId)

        super.onReleased(playerId)
    }

    override fun onStopped(playerId: PlayerId) {
        activePlayerIds = activePlayerIds.minus(playerId)

        b(playerId)
    }

    fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }

    fun resetLoadingState() {
        activePlayerIds.forEach(::resetPlayerLoadingState)
    }

    fun setBufferForPlaybackSeconds(seconds: Double) {
        bufferForPlaybackUs = TimeUnits.millisFromDoubleSeconds(seconds)
    }

    fun setMinBufferSeconds(seconds: Double) {
        minBufferUs = TimeUnits.millisFromDoubleSeconds(seconds)
    }
}
