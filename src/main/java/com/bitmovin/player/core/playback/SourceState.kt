/*
 * Holds one source's playback state as a set of observable values, each starting from a default
 * such as Unloaded, null, an empty collection or an auto quality. Callers see them as read-only
 * ObservableValue, and the only writer here is dispatch, which turns each value back into its
 * mutable form and updates it from a SourceAction. Values tied to a period are kept in maps keyed
 * by CombinedPeriodId, with one entry per period. Remote values are held next to their local
 * counterparts rather than replacing them.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.audio2.AudioQualityComponent
import com.bitmovin.player.core.audio3.AudioSelection
import com.bitmovin.player.core.buffer.BufferTimeRange
import com.bitmovin.player.core.live.TimelineRange
import com.bitmovin.player.core.quality2.VideoQualityBase
import com.bitmovin.player.core.source.CombinedPeriodId
import com.bitmovin.player.core.source.PeriodUid

/**
 * Every parameter after sourceId has a default, so a caller may pass in any value to start from a
 * state other than the defaults, including the BufferTimeRange(null, null) buffer ranges. Each
 * default is a MutableObservableValue, which dispatch relies on when it calls asMutable.
 */
internal class SourceState(
    sourceId: String,
    val loadingState: ObservableValue<LoadingState> = MutableObservableValue(LoadingState.Unloaded),
    val windowInformation: ObservableValue<TimelineRange?> = MutableObservableValue(null),
    val remoteDuration: ObservableValue<Double?> = MutableObservableValue(null),
    val activePeriodId: ObservableValue<PeriodUid?> = MutableObservableValue(null),
    val availableVideoQualities: ObservableValue<Map<CombinedPeriodId, List<VideoQuality>>> =
        MutableObservableValue(emptyMap()),
    val sideLoadedSubtitleTracks: ObservableValue<List<SubtitleTrack>> = MutableObservableValue(emptyList()),
    val manifestSubtitleTracks: ObservableValue<Map<CombinedPeriodId, List<SubtitleTrack>>> =
        MutableObservableValue(emptyMap()),
    val denylistedSubtitleTracks: ObservableValue<Set<SubtitleTrack>> = MutableObservableValue(emptySet()),
    val remoteSubtitleTracks: ObservableValue<List<SubtitleTrack>> = MutableObservableValue(emptyList()),
    val availableAudio: ObservableValue<Map<CombinedPeriodId, Map<AudioTrack, List<AudioQuality>>>> =
        MutableObservableValue(emptyMap()),
    val remoteAudioTracks: ObservableValue<List<AudioTrack>> = MutableObservableValue(emptyList()),
    val preferredAudioTrack: ObservableValue<AudioTrack?> = MutableObservableValue(null),
    val preferredAudioQuality: ObservableValue<AudioQuality> = MutableObservableValue(
        AudioQualityComponent.autoQuality
    ),
    val selectedAudio: ObservableValue<Map<CombinedPeriodId, AudioSelection?>> =
        MutableObservableValue(emptyMap()),
    val remoteSelectedAudioTrack: ObservableValue<AudioTrack?> = MutableObservableValue(null),
    val selectedSubtitleTrack: ObservableValue<SubtitleTrack?> = MutableObservableValue(null),
    val remoteSelectedSubtitleTrack: ObservableValue<SubtitleTrack?> = MutableObservableValue(null),
    val videoDownloadQuality: ObservableValue<VideoQuality?> = MutableObservableValue(null),
    val audioDownloadQuality: ObservableValue<AudioQuality?> = MutableObservableValue(null),
    val bufferedVideoRange: ObservableValue<BufferTimeRange> = MutableObservableValue(BufferTimeRange(null, null)),
    val bufferedAudioRange: ObservableValue<BufferTimeRange> = MutableObservableValue(BufferTimeRange(null, null)),
    val selectedVideoQuality: ObservableValue<VideoQuality> = MutableObservableValue(VideoQualityBase.AUTO_QUALITY),
    val liveEdgeOffsetToRealTime: ObservableValue<Double?> = MutableObservableValue(null),
    val lastRetryPlaybackAttempt: ObservableValue<SourceEvent.RetryPlaybackAttempt?> = MutableObservableValue(null),
) : ObservableContainer<SourceAction>(sourceId) {

    // Gives a one-argument constructor that passes a new Unloaded loading state and leaves every
    // other value at its default.
    constructor(sourceId: String) : this(sourceId, MutableObservableValue(LoadingState.Unloaded))

    // Routes each action to the state value it updates.
    override fun dispatch(action: SourceAction) {
        // Set actions replace the whole value, and Update actions change only one period's entry
        // in a map. DenylistSubtitleTrack adds to a set, and no action here removes from that set.
        when (action) {
            is SourceAction.SetLoadingState -> loadingState.asMutable().update { action.loadingState }
            is SourceAction.SetWindowInformation -> windowInformation.asMutable().update { action.windowInformation }
            is SourceAction.SetRemoteDuration -> remoteDuration.asMutable().update { action.duration }
            is SourceAction.UpdateAvailableVideoQualities -> availableVideoQualities.asMutable().update {
                // Adding a Pair to a map builds a new map in which this period's entry is
                // replaced, not appended. For example, {A: [q1], B: [q3]} updated with (A, [q2])
                // gives {A: [q2], B: [q3]}.
                it + Pair(action.periodId, action.qualities)
            }
            is SourceAction.SetSideLoadedSubtitleTracks -> sideLoadedSubtitleTracks.asMutable().update { action.tracks }
            is SourceAction.UpdateManifestSubtitleTracks -> manifestSubtitleTracks.asMutable().update {
                // Merges in the same way as video qualities, so one period's manifest tracks are
                // overwritten while the other periods keep their lists.
                it + Pair(action.periodId, action.tracks)
            }
            is SourceAction.DenylistSubtitleTrack -> denylistedSubtitleTracks.asMutable().update {
                // Set addition goes by equality, so denylisting a track that is already in the set
                // leaves the set unchanged.
                it.plus(action.subtitleTrack)
            }
            is SourceAction.SetRemoteSubtitleTracks -> remoteSubtitleTracks.asMutable().update { action.tracks }
            is SourceAction.UpdateAvailableAudio -> availableAudio.asMutable().update {
                // The whole track-to-qualities map for this period is replaced at once, so a track
                // missing from the new map is no longer listed for that period.
                it + Pair(action.periodId, action.tracks)
            }
            is SourceAction.SetRemoteAudioTracks -> remoteAudioTracks.asMutable().update { action.tracks }
            is SourceAction.SetPreferredAudioQuality -> preferredAudioQuality.asMutable().update { action.quality }
            is SourceAction.SetPreferredAudioTrack -> preferredAudioTrack.asMutable().update { action.track }
            is SourceAction.UpdateSelectedAudio -> selectedAudio.asMutable().update {
                // A null track does not remove the key. It stores a null selection under the
                // period, so containsKey(periodId) stays true while get returns null, and the
                // quality and auto-selected flag are dropped.
                it + Pair(
                    action.periodId,
                    action.track?.let { track -> AudioSelection(track, action.quality, action.isQualityAutoSelected) }
                )
            }
            is SourceAction.SetRemoteSelectedAudioTrack -> remoteSelectedAudioTrack.asMutable().update { action.track }
            is SourceAction.SetSelectedSubtitleTrack -> selectedSubtitleTrack.asMutable().update {
                // A null subtitle track is stored as is, which clears the local selection without
                // touching remoteSelectedSubtitleTrack.
                action.subtitleTrack
            }
            is SourceAction.SetRemoteSelectedSubtitleTrack -> remoteSelectedSubtitleTrack.asMutable().update {
                // Kept apart from selectedSubtitleTrack, so setting the remote selection leaves
                // the local one as it was.
                action.subtitleTrack
            }
            is SourceAction.SetActivePeriodId -> activePeriodId.asMutable().update { action.periodUid }
            is SourceAction.SetVideoDownloadQuality -> videoDownloadQuality.asMutable().update {
                // Held apart from selectedVideoQuality, so updating what is being downloaded
                // leaves the selected quality as it was, and the reverse also holds.
                action.downloadQuality
            }
            is SourceAction.SetAudioDownloadQuality -> audioDownloadQuality.asMutable().update {
                // Held apart from preferredAudioQuality and from the qualities in selectedAudio,
                // so each of them changes only through its own action.
                action.downloadQuality
            }
            is SourceAction.SetBufferedVideoRange -> bufferedVideoRange.asMutable().update { action.bufferedRange }
            is SourceAction.SetBufferedAudioRange -> bufferedAudioRange.asMutable().update { action.bufferedRange }
            is SourceAction.SetSelectedVideoQuality -> selectedVideoQuality.asMutable().update { action.videoQuality }
            is SourceAction.SetLiveEdgeOffsetToRealTime -> liveEdgeOffsetToRealTime.asMutable().update {
                // A null offset is stored directly and replaces any earlier value.
                action.liveEdgeOffsetToRealTime
            }
            is SourceAction.SetRetryPlaybackAttempt -> lastRetryPlaybackAttempt.asMutable().update { action.retry }
        }
    }
}
