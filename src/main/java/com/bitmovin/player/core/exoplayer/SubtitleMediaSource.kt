/*
 * Builds single-sample media sources for subtitle tracks whose periods are RetryingLoadErrorPolicy
 * instances instead of the base class's period. The nested Factory passes its inherited settings,
 * together with the subtitle format and duration, into the constructor. createPeriod later hands
 * those stored values, plus a per-period event dispatcher, to each new period. The source reports
 * a single window and no initial timeline, and it declines media item updates.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.media3.common.Format
import com.bitmovin.player.core.exoplayer.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.common.util.UnstableApi
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.SingleSampleMediaSource
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.core.source.RetryingLoadErrorPolicy
import com.google.common.base.Supplier
import executor.DownloadExecutor

/**
 * This subclass of [SingleSampleMediaSource] creates a [RetryingLoadErrorPolicy] as the media period
 * of a subtitle track.
 */
@OptIn(UnstableApi::class)
internal class SubtitleMediaSource(
    trackId: String?,
    subtitle: Format,
    dataSourceFactory: DataSource.Factory,
    durationUs: Long,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream: Boolean,
    tag: Any?,
    downloadExecutorSupplier: Supplier<DownloadExecutor>?
) : SingleSampleMediaSource(
    trackId,
    subtitle,
    dataSourceFactory,
    durationUs,
    loadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream,
    tag,
    downloadExecutorSupplier
) {
    /**
     * Each call creates a fresh period with its own event dispatcher bound to the period ID. The
     * allocator and start position are not used.
     */
    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long
    ): RetryingLoadErrorPolicy {
        // The download executor is fetched from the supplier separately for each period, or is
        // null when no supplier was given.
        return RetryingLoadErrorPolicy(
            dataSpec = dataSpec,
            dataSourceFactory = dataSourceFactory,
            transferListener = transferListener,
            format = format,
            durationUs = durationUs,
            loadErrorHandlingPolicy = loadErrorHandlingPolicy,
            eventDispatcher = createEventDispatcher(id),
            treatLoadErrorsAsEndOfStream = treatLoadErrorsAsEndOfStream,
            downloadExecutor = downloadExecutorSupplier?.get()
        )
    }

    /**
     * Media item updates are declined, so updateMediaItem below has nothing to apply and does
     * nothing.
     */
    override fun canUpdateMediaItem(mediaItem: MediaItem) = false
    /**
     * Returning null means no timeline is offered before preparation.
     */
    override fun getInitialTimeline(): Timeline? = null
    override fun isSingleWindow() = true
    override fun updateMediaItem(mediaItem: MediaItem) = Unit

    /**
     * Keeps the base factory's configuration (track ID, error policy, end-of-stream handling, tag,
     * download executor supplier) and changes only the type of source it produces.
     */
    class Factory(dataSourceFactory: DataSource.Factory) :
        SingleSampleMediaSource.Factory(dataSourceFactory) {

        /**
         * Creates a new [SingleSampleMediaSource] backed by this factory's parameters.
         *
         * @param subtitle The [Format] of the media, which is also the data type of the single sample.
         * @param durationUs The duration of the media in microseconds.
         * @return The created [SingleSampleMediaSource].
         */
        override fun createMediaSource(subtitle: Format, durationUs: Long): SubtitleMediaSource {
            // All values are read from the factory's current state at this call, so settings
            // changed on the factory afterwards do not affect sources already created.
            return SubtitleMediaSource(
                trackId,
                subtitle,
                dataSourceFactory,
                durationUs,
                loadErrorHandlingPolicy,
                treatLoadErrorsAsEndOfStream,
                tag,
                downloadExecutorSupplier
            )
        }
    }
}
