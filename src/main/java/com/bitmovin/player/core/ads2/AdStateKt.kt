/*
 * Adds AdState helpers: a status flow used to wait for loading, syncing the ad break's schedule
 * time with progress, and reading the last source's type.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.core.ads3.BitmovinAdBreak
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.DefaultAdBreak
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.ads4.toAdSourceType
import com.bitmovin.player.core.ima.DefaultImaAdBreak
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield

/**
 * Emits the current status first, then each change; the listener is removed when collection stops.
 */
private fun AdState.createStatusFlow(): Flow<AdBreakState> {
    return callbackFlow {
        trySend(status)
        val handler = AdBreakHandler { _, newStatus ->
            trySend(newStatus)
        }
        addStatusListener(handler)
        awaitClose { removeStatusListener(handler) }
    }
}

internal fun AdState.applyProgress(progress: Double?) {

    // A schedule that cannot be resolved becomes positive infinity, which no finite playback time
    // reaches.
    val targetTime = updateScheduleTime(progress) ?: Double.POSITIVE_INFINITY

    // Returning when the value is unchanged ends the recursion with updateScheduleTime. For
    // applyProgress(5.0) with no prior progress, the inner call sets the break, and the outer call
    // then finds it equal and returns.
    if (adBreakState.value.scheduleTime == targetTime) return
    val newAdBreak: AdBreakImpl = when (val adBreak = adBreakState.value) {
        is DefaultAdBreak -> adBreak.copy(scheduleTime = targetTime)
        is BitmovinAdBreak -> adBreak.copy(scheduleTime = targetTime)
        is DefaultImaAdBreak -> adBreak.copy(scheduleTime = targetTime)
        else -> {
            // Any other AdBreakImpl subtype throws IllegalStateException.
            error("Unhandled ad break type")
        }
    }

    setAdBreak(newAdBreak)
}

/**
 * Returns at once if the status is already loaded or terminal, because the flow emits the current
 * status first.
 */
internal suspend fun AdState.awaitReady(): AdBreakState {
    return createStatusFlow().first {
        PlaybackStateUtils.isTerminal(it) || it == AdBreakState.LOADED
    }.also {
        // Let other coroutines run before the caller continues.
        yield()
    }
}

internal fun AdState.getAdSourceType(): AdSourceType? {
    return adItemState.value.sources.lastOrNull()?.toAdSourceType()
}

internal fun AdState.isSourceSkippable(): Boolean {
    return adItemState.value.sources.lastOrNull() is SourceConfig2.InterstitialSource
}
