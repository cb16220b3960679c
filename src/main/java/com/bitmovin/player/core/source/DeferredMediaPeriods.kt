package com.bitmovin.player.core.source

import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * Factory for [DeferredMediaPeriod].
 */
internal object DeferredMediaPeriods {

    /**
     * For getting more context, also see documentation for [DeferredMediaPeriod].
     *
     * Given to the returned [DeferredMediaPeriod]:
     * @param [onInternallyPrepared] gets called _after_ real mediaPeriod calls back [MediaPeriod.Callback.onPrepared]
     * but _before_ [onInternallyPrepared][MediaPeriod.Callback.onPrepared] gets called by [DeferredMediaPeriod]
     *
     * @param [onTracksSelectedCallback], a way for receiving the selection changes.
     */
    fun createDeferredMediaPeriod(
        mediaPeriod: MediaPeriod,
        onInternallyPrepared: Function1<MediaPeriod, Unit>,
        onContinueLoadingRequested: Function0<Unit>,
        onTracksSelectedCallback: Function1<Array<ExoTrackSelection?>, Unit>,
    ): DeferredMediaPeriod {
        // The onInternallyPrepared it receives is given the inner period, not the
        // DeferredMediaPeriod. onContinueLoadingRequested runs before the outer callback hears
        // about the request.
        return DeferredMediaPeriod(
            mediaPeriod = mediaPeriod,
            onInternallyPrepared = onInternallyPrepared,
            onContinueLoadingRequestedCallback = onContinueLoadingRequested,
            onTracksSelectedCallback = onTracksSelectedCallback,
        )
    }
}
