/*
 * Follows the format of loaded media chunks and records which audio and video quality is being
 * downloaded. Each downstream format change is routed by track type. The quality with the format's
 * id is looked up among the period's qualities. When it differs from the stored one, it is stored
 * in the media state through an action and then announced as a download quality changed event.
 * After dispose every callback does nothing, and the load callbacks are empty.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.source.LoadEventInfo
import com.bitmovin.media3.exoplayer.source.MediaLoadData
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.source.PeriodUid
import java.io.IOException

internal class DownloadQualityListener(
    private val sourceId: String,
    private val store: MediaState,
    private val eventEmitter: EventSource
) : MediaSourceEventListener, Disposable {
    /**
     * Set once by dispose and never cleared, so a disposed listener stays inert.
     */
    private var disposed = false

    override fun dispose() {
        disposed = true
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
        if (disposed) return

        // A missing period id gives a null uid, which is passed on to the period lookup.
        val naUid = mediaPeriodId?.periodUid?.let { PeriodUid.from(it) }
        // Track types other than audio and video are ignored.
        when (mediaLoadData.trackType) {
            C.TRACK_TYPE_AUDIO -> updateAudioQuality(naUid, mediaLoadData.trackFormat)
            C.TRACK_TYPE_VIDEO -> updateVideoQuality(naUid, mediaLoadData.trackFormat)
        }
    }

    private fun updateAudioQuality(periodUid: PeriodUid?, trackFormat: Format?) {
        val oldAudioQuality = store.source.audioDownloadQuality.value
        // Null when the period has no audio qualities, the format is null, or no quality has the
        // format's id. A null result still counts as a change if a quality was stored before.
        val audioQuality = PeriodQualities.audioQualities(store.source, periodUid)?.find {
            it.id == trackFormat?.id
        }

        if (oldAudioQuality == audioQuality) return

        // The store is updated before the event is emitted, so event listeners that read the store
        // see the new quality.
        store.dispatch(SourceAction.SetAudioDownloadQuality(sourceId, audioQuality))

        eventEmitter.emit(SourceEvent.AudioDownloadQualityChanged(oldAudioQuality, audioQuality))
    }

    private fun updateVideoQuality(periodUid: PeriodUid?, trackFormat: Format?) {
        val oldVideoQuality = store.source.videoDownloadQuality.value
        // Same lookup and change rules as for audio.
        val videoQuality = PeriodQualities.videoQualities(store.source, periodUid)?.find {
            it.id == trackFormat?.id
        }

        if (oldVideoQuality == videoQuality) return

        store.dispatch(SourceAction.SetVideoDownloadQuality(sourceId, videoQuality))

        eventEmitter.emit(SourceEvent.VideoDownloadQualityChanged(oldVideoQuality, videoQuality))
    }

    /**
     * Only format changes matter here, and the load lifecycle callbacks do nothing.
     */
    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?, retryCount: Int) { }

    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) { }

    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) { }

    override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?, error: IOException?, wasCanceled: Boolean) { }

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData?) { }
}
