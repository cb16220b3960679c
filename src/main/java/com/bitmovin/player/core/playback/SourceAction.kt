/*
 * Defines the closed set of actions that describe changes to the state of one source, each one
 * carrying the sourceId it applies to. Every subclass is a data class, so actions with equal
 * fields compare equal, hash alike and print their contents. Because the parent is sealed, a when
 * over SourceAction can cover every case without an else branch. Nullable payloads let an action
 * carry null, such as no selected subtitle track or no remote duration.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.buffer.BufferTimeRange
import com.bitmovin.player.core.live.TimelineRange
import com.bitmovin.player.core.source.CombinedPeriodId
import com.bitmovin.player.core.source.PeriodUid

/**
 * sourceId is open so that each subclass overrides it with its own constructor property. This
 * places sourceId in each data class's equals, hashCode and copy. The parent's property gets the
 * same value because every subclass passes its sourceId up.
 */
internal sealed class SourceAction(open val sourceId: String) : Action() {
    data class SetPreferredAudioTrack(override val sourceId: String, val track: AudioTrack) : SourceAction(sourceId)
    data class SetPreferredAudioQuality(
        override val sourceId: String,
        val quality: AudioQuality,
    ) : SourceAction(sourceId)
    data class SetSelectedSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack?,
    ) : SourceAction(sourceId)
    data class SetSelectedVideoQuality(
        override val sourceId: String,
        val videoQuality: VideoQuality,
    ) : SourceAction(sourceId)
    data class SetAudioDownloadQuality(
        override val sourceId: String,
        val downloadQuality: AudioQuality?,
    ) : SourceAction(sourceId)
    data class SetVideoDownloadQuality(
        override val sourceId: String,
        val downloadQuality: VideoQuality?,
    ) : SourceAction(sourceId)
    data class DenylistSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack,
    ) : SourceAction(sourceId)
    data class SetActivePeriodId(
        override val sourceId: String,
        val periodUid: PeriodUid?,
    ) : SourceAction(sourceId)
    /**
     * Each AudioTrack key maps to the list of AudioQuality values offered for it. The periodId
     * ties this set to one period, so data for different periods is kept apart.
     */
    data class UpdateAvailableAudio(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val tracks: Map<AudioTrack, List<AudioQuality>>,
    ) : SourceAction(sourceId)
    data class UpdateAvailableVideoQualities(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val qualities: List<VideoQuality>,
    ) : SourceAction(sourceId)
    /**
     * The track and the quality are nullable each on its own, so an action can set one and leave
     * the other null. isQualityAutoSelected is a flag stored beside the quality.
     */
    data class UpdateSelectedAudio(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val track: AudioTrack?,
        val quality: AudioQuality?,
        val isQualityAutoSelected: Boolean,
    ) : SourceAction(sourceId)
    data class UpdateManifestSubtitleTracks(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val tracks: List<SubtitleTrack>,
    ) : SourceAction(sourceId)
    data class SetLoadingState(
        override val sourceId: String,
        val loadingState: LoadingState,
    ) : SourceAction(sourceId)
    data class SetBufferedVideoRange(
        override val sourceId: String,
        val bufferedRange: BufferTimeRange,
    ) : SourceAction(sourceId)
    data class SetBufferedAudioRange(
        override val sourceId: String,
        val bufferedRange: BufferTimeRange,
    ) : SourceAction(sourceId)
    data class SetRetryPlaybackAttempt(
        override val sourceId: String,
        val retry: SourceEvent.RetryPlaybackAttempt,
    ) : SourceAction(sourceId)
    data class SetWindowInformation(
        override val sourceId: String,
        val windowInformation: TimelineRange,
    ) : SourceAction(sourceId)
    data class SetLiveEdgeOffsetToRealTime(
        override val sourceId: String,
        val liveEdgeOffsetToRealTime: Double?,
    ) : SourceAction(sourceId)
    /**
     * The Remote-prefixed actions below each hold their own lists, selections and duration. They
     * sit apart from the manifest and side-loaded subtitle lists above.
     */
    data class SetRemoteAudioTracks(
        override val sourceId: String,
        val tracks: List<AudioTrack>,
    ) : SourceAction(sourceId)
    data class SetRemoteSubtitleTracks(
        override val sourceId: String,
        val tracks: List<SubtitleTrack>,
    ) : SourceAction(sourceId)
    data class SetSideLoadedSubtitleTracks(
        override val sourceId: String,
        val tracks: List<SubtitleTrack>,
    ) : SourceAction(sourceId)
    data class SetRemoteSelectedAudioTrack(
        override val sourceId: String,
        val track: AudioTrack?,
    ) : SourceAction(sourceId)
    data class SetRemoteSelectedSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack?,
    ) : SourceAction(sourceId)
    /**
     * A null duration is a valid payload, as the type is Double?.
     */
    data class SetRemoteDuration(
        override val sourceId: String,
        val duration: Double?,
    ) : SourceAction(sourceId)
}
