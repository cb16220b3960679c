/*
 * Converts between public RetryPlaybackAction values and internal resolution types, and decides
 * whether an action may follow the actions already attempted for the current error.
 */
package com.bitmovin.player.core.retry

import com.bitmovin.player.api.recovery.RetryPlaybackAction
import resolution.ExoPlaybackExceptionResolution
import resolution.LimitBitrateResolution
import resolution.NoResolution
import resolution.RetryResolution
import resolution.SkipToNextSourceResolution

internal fun RetryPlaybackAction.isAllowed(attemptedActions: List<RetryPlaybackAction>): Boolean = when (this) {
    RetryPlaybackAction.None -> true
    RetryPlaybackAction.SkipToNextSource -> true
    // Retry is allowed at most once until the attempted list is reset.
    RetryPlaybackAction.Retry -> !attemptedActions.contains(this)
    is RetryPlaybackAction.LimitBitrate -> attemptedActions.any {
        if (it is RetryPlaybackAction.LimitBitrate) {
            it.maxBitrate <= this.maxBitrate
        } else {
            false
        }
    }.not()
}

internal fun RetryPlaybackAction.toResolution(): ExoPlaybackExceptionResolution = when (this) {
    is RetryPlaybackAction.None -> NoResolution(0)
    is RetryPlaybackAction.Retry -> RetryResolution(0)
    is RetryPlaybackAction.LimitBitrate -> LimitBitrateResolution(this.maxBitrate)
    is RetryPlaybackAction.SkipToNextSource -> SkipToNextSourceResolution(0)
}

/**
 * Resolutions of any other type throw IllegalStateException through error().
 */
internal fun ExoPlaybackExceptionResolution.toPlaybackAction(): RetryPlaybackAction = when (this) {
    is NoResolution -> RetryPlaybackAction.None
    is RetryResolution -> RetryPlaybackAction.Retry
    is LimitBitrateResolution -> RetryPlaybackAction.LimitBitrate(this.maxBitrate)
    is SkipToNextSourceResolution -> RetryPlaybackAction.SkipToNextSource
    else -> error("Unknown ExoPlaybackExceptionResolution $this")
}
