/*
 * Wraps a MediaSource so every timeline it reports passes through timelineWrapper and every period
 * it creates is wrapped in a DeferredMediaPeriod. prepareSource installs internalCaller, which
 * wraps each refreshed timeline, registers it with mediaSourceListener and forwards it to the
 * outer caller with this wrapper as the source. Period preparation, continue-loading requests and
 * track selections are routed to mediaSourceListener, keyed by the period's uid. Lifecycle calls
 * reach the wrapped source with internalCaller.
 */
package com.bitmovin.player.core.source

import android.os.Handler
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.MediaSource.MediaPeriodId
import com.bitmovin.media3.exoplayer.source.MediaSource.MediaSourceCaller
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.upstream.Allocator
import kotlin.jvm.functions.Function1

/**
 * Wraps a [MediaSource], passing its timelines through [timelineWrapper]
 * and its periods through [DeferredMediaPeriod].
 */
internal class TimelineWrappingMediaSource(
    private val mediaSource: MediaSource,
    private val mediaSourceListener: MediaSourceManager,
    private val timelineWrapper: Function1<Timeline, Timeline>,
) : MediaSource {
    /**
     * Assigned only in prepareSource. enable, disable and releaseSource read it, so prepareSource
     * must come first or they throw.
     */
    private lateinit var internalCaller: MediaSourceCaller

    /**
     * Null when the wrapped source has none; otherwise the same wrapper used for refreshed
     * timelines is applied.
     */
    override fun getInitialTimeline(): Timeline? = mediaSource.initialTimeline?.wrapTimeline()

    override fun getMediaItem(): MediaItem = mediaSource.mediaItem

    override fun isSingleWindow(): Boolean = true

    override fun maybeThrowSourceInfoRefreshError() {
        mediaSource.maybeThrowSourceInfoRefreshError()
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        // createPeriod hands out DeferredMediaPeriod wrappers, so the period is unwrapped before
        // the wrapped source releases it.
        mediaSource.releasePeriod(mediaPeriod.let(MediaSources::unwrap))
    }

    override fun updateMediaItem(mediaItem: MediaItem) {}

    /**
     * Media item updates are refused, in line with the empty updateMediaItem above.
     */
    override fun canUpdateMediaItem(mediaItem: MediaItem): Boolean = false

    override fun prepareSource(
        caller: MediaSourceCaller,
        mediaTransferListener: TransferListener?,
        playerId: PlayerId,
    ) {
        // Created before the wrapped source is prepared, because that source reports its timelines
        // through this caller.
        internalCaller = MediaSourceCaller { source, wrappedTimeline ->
            forwardWrappedTimeline(caller, source, wrappedTimeline)
        }
        mediaSource.prepareSource(internalCaller, mediaTransferListener, playerId)
        // Registered here without a timeline; forwardWrappedTimeline registers it again with each
        // wrapped timeline.
        mediaSourceListener.addSource(this)
    }

    override fun createPeriod(
        id: MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long,
    ): MediaPeriod {
        // Captured so the period callbacks below report under the id the period was created with.
        val periodUid: Any = id.periodUid

        return mediaSource.createPeriod(id, allocator, startPositionUs).let { wrappedSource ->
            DeferredMediaPeriods.createDeferredMediaPeriod(
                mediaPeriod = wrappedSource,
                onInternallyPrepared = { forwardPeriodCallback(periodUid, it) },
                onContinueLoadingRequested = ::notifySourceRefreshed,
                onTracksSelectedCallback = { forwardTrackSelection(periodUid, it) },
            )
        }
    }

    override fun releaseSource(caller: MediaSourceCaller) {
        // The wrapped source was prepared with internalCaller rather than caller, so
        // internalCaller is the one passed when releasing.
        mediaSource.releaseSource(internalCaller)
        mediaSourceListener.removeSource(this)
    }

    override fun enable(mediaSourceCaller: MediaSourceCaller) {
        mediaSource.enable(internalCaller)
    }

    override fun disable(mediaSourceCaller: MediaSourceCaller) {
        mediaSource.disable(internalCaller)
    }

    override fun addEventListener(
        handler: Handler,
        eventListener: MediaSourceEventListener,
    ) {
        mediaSource.addEventListener(handler, eventListener)
    }

    override fun removeEventListener(eventListener: MediaSourceEventListener) {
        mediaSource.removeEventListener(eventListener)
    }

    override fun addDrmEventListener(
        handler: Handler,
        eventListener: DrmSessionEventListener,
    ) {
        mediaSource.addDrmEventListener(handler, eventListener)
    }

    override fun removeDrmEventListener(eventListener: DrmSessionEventListener) {
        mediaSource.removeDrmEventListener(eventListener)
    }

    private fun Timeline.wrapTimeline(): Timeline = timelineWrapper(this)

    private fun `forwardWrappedTimeline`(
        caller: MediaSourceCaller,
        source: MediaSource,
        wrappedTimeline: Timeline,
    ) {
        // The parameter is the wrapped source's timeline; timelineWrapper is applied here, and
        // mediaSourceListener receives the result before the outer caller does.
        val timeline = wrappedTimeline.wrapTimeline()

        mediaSourceListener.addSource(this, timeline)
        caller.onSourceInfoRefreshed(this, timeline)
    }

    private fun `forwardPeriodCallback`(periodUid: Any?, mediaPeriod: MediaPeriod) {
        mediaSourceListener.updateSource(periodUid, mediaPeriod)
    }

    /**
     * Every continue-loading request from any period created here resets mediaSourceListener.
     */
    private fun `notifySourceRefreshed`() = mediaSourceListener.reset()

    private fun `forwardTrackSelection`(periodUid: Any?, selections: Array<ExoTrackSelection?>) {
        mediaSourceListener.selectTracks2(periodUid, selections)
    }
}
