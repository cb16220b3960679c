/*
 * Forwards exception-resolution requests and notifications to a callback that can be set or
 * cleared at runtime. When no callback is set, or the callback returns null, it falls back to
 * NoResolution, so callers always get a non-null resolution.
 */
package com.bitmovin.player.core.retry

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.ExoPlaybackException
import resolution.ExoPlaybackExceptionResolution
import resolution.NoResolution

internal class DelegatingExceptionHandler : ResolutionListener {
    /**
     * Set only through setCallback, and null clears it; the notification methods then do nothing.
     */
    var delegate: ResolutionCallback? = null
        private set

    override fun setCallback(callback: ResolutionCallback?) {
        this.delegate = callback
    }

    override fun getResolution(
        exceptionToRecover: ExoPlaybackException,
        pendingException: ExoPlaybackException?,
        timeline: Timeline,
    ): ExoPlaybackExceptionResolution {
        // Kotlin cannot smart-cast a mutable property, so it is read once into a local and that
        // single value is both checked and used.
        val delegate = this.delegate
        if (delegate != null) {
            val resolution = delegate.getResolution(exceptionToRecover, pendingException, timeline)
            if (resolution != null) {
                return resolution
            }
        }
        return NoResolution(0)
    }

    override fun onPendingErrorCleared() {
        delegate?.onPendingErrorCleared()
    }

    override fun onResolutionAttempt(
        exceptionToRecover: ExoPlaybackException,
        pendingException: ExoPlaybackException?,
        timeline: Timeline,
        resolution: ExoPlaybackExceptionResolution,
    ) {
        delegate?.onResolutionAttempt(exceptionToRecover, pendingException, timeline, resolution)
    }
}
