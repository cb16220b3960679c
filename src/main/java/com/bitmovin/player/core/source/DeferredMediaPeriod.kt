/*
 * Wraps a MediaPeriod so the wrapped period is prepared at most once, when the first outer prepare
 * arrives, and later prepare calls are reconciled with that one preparation. prepare,
 * prepareInternal and onPrepared share sourcePrepared, prepareRequested and pendingSeekPositionUs
 * under one lock. The wrapper registers itself as the wrapped period's callback. Preparation,
 * continue-loading requests and track selections therefore pass through here and reach both the
 * constructor callbacks and callbackHandler. Most other MediaPeriod calls are forwarded unchanged.
 */
package com.bitmovin.player.core.source

import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.LoadingInfo
import com.bitmovin.media3.exoplayer.SeekParameters
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.SampleStream
import com.bitmovin.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import java.util.Collections
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * Defers calling _prepare on Internal MediaPeriod_ until _prepare is called on external MediaPeriod_.
 */
internal class DeferredMediaPeriod(
    private val mediaPeriod: MediaPeriod,
    private val onInternallyPrepared: Function1<MediaPeriod, Unit>,
    private val onContinueLoadingRequestedCallback: Function0<Unit>,
    private val onTracksSelectedCallback: Function1<Array<ExoTrackSelection?>, Unit>,
) : MediaPeriod by mediaPeriod,
    MediaPeriod.Callback,
    WrappingMediaSource {
    /**
     * Reentrant so prepare can call prepareInternal while holding it, and so onPrepared can still
     * run if the wrapped period reports preparation synchronously from inside prepare.
     */
    private val lock = ReentrantLock()
    private val callbackHandler = DeferredCallbackMediaPeriod(this)

    override val wrappedSource: MediaPeriod
        get() = mediaPeriod

    private var sourcePrepared = false
    private var prepareRequested = false
    /**
     * Position from a prepare call that arrived while the wrapped period was still preparing; it
     * is applied as a seek in onPrepared and then cleared.
     */
    private var pendingSeekPositionUs: Long? = null

    private fun prepareInternal(positionUs: Long) {
        lock.withLock {
            // Stops the wrapped period from being prepared twice; positions from later calls are
            // handled in prepare instead.
            if (prepareRequested) {
                return
            }

            prepareRequested = true
            wrappedSource.prepare(this, positionUs)
        }
    }

    private fun handleContinueLoadingRequested(source: MediaPeriod) {
        onContinueLoadingRequestedCallback()
        callbackHandler.onContinueLoadingRequested(source)
    }

    override fun continueLoading(loadingInfo: LoadingInfo): Boolean = mediaPeriod.continueLoading(loadingInfo)

    override fun discardBuffer(positionUs: Long, toKeyframe: Boolean) {
        mediaPeriod.discardBuffer(positionUs, toKeyframe)
    }

    override fun getAdjustedSeekPositionUs(positionUs: Long, seekParameters: SeekParameters): Long =
        mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters)

    override fun getBufferStartPositionUs(): Long = mediaPeriod.getBufferStartPositionUs()

    override fun getBufferedPositionUs(): Long = mediaPeriod.getBufferedPositionUs()

    override fun getNextLoadPositionUs(): Long = mediaPeriod.getNextLoadPositionUs()

    override fun getStreamKeys(streamKeys: List<ExoTrackSelection?>): List<StreamKey> = Collections.emptyList()

    override fun getTrackGroups(): TrackGroupArray = mediaPeriod.getTrackGroups()

    override fun isLoading(): Boolean = mediaPeriod.isLoading()

    override fun maybeThrowPrepareError() {
        mediaPeriod.maybeThrowPrepareError()
    }

    override fun onContinueLoadingRequested(source: MediaPeriod) {
        handleContinueLoadingRequested(source)
    }

    override fun onPrepared(sourcePeriod: MediaPeriod) {
        lock.withLock {
            // onInternallyPrepared runs first, then callbackHandler, then any pending seek. For
            // example, prepare(cb, 5_000_000) during preparation leaves 5_000_000 pending, and the
            // seek to it happens only here.
            onInternallyPrepared(wrappedSource)
            callbackHandler.onPrepared(sourcePeriod)
            pendingSeekPositionUs?.let(::seekToUs)

            pendingSeekPositionUs = null
            sourcePrepared = true
        }
    }

    override fun prepare(callback: MediaPeriod.Callback, positionUs: Long) {
        lock.withLock {
            // Three cases. If already prepared, seek straight to the new position. If preparation
            // has started but not finished, keep the position for onPrepared. Otherwise, start
            // preparing at it.
            pendingSeekPositionUs = when {
                sourcePrepared -> {
                    seekToUs(positionUs)
                    null
                }
                prepareRequested -> positionUs
                else -> {
                    prepareInternal(positionUs)
                    null
                }
            }
        }

        // Runs in every branch, after the lock has been released.
        callbackHandler.setCallback(callback)
    }

    override fun readDiscontinuity(): Long = mediaPeriod.readDiscontinuity()

    override fun reevaluateBuffer(positionUs: Long) {
        mediaPeriod.reevaluateBuffer(positionUs)
    }

    override fun seekToUs(positionUs: Long): Long = mediaPeriod.seekToUs(positionUs)

    override fun selectTracks(
        selections: Array<ExoTrackSelection?>,
        mayRetainStreamFlags: BooleanArray,
        streams: Array<SampleStream?>,
        streamResetFlags: BooleanArray,
        positionUs: Long,
    ): Long {
        val result = wrappedSource.selectTracks(
            selections,
            mayRetainStreamFlags,
            streams,
            streamResetFlags,
            positionUs,
        )
        // Called after the wrapped period returns, so the callback sees selections that were
        // already applied; the result is passed back unchanged.
        onTracksSelectedCallback(selections)

        return result
    }
}
