/*
 * PlaybackManager keeps playback-related state as TypeMapping fields. dispatch changes that state
 * by applying a PlaybackAction to the matching mapping through asMutable().update. Most actions
 * overwrite a single mapping. UpdatePlayback may change the playback state and then clear the
 * suppression reason. SetActiveSourceId reads sourceIds, so a source must be registered with
 * AddSourceId before it can become active.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.SuppressionReason

/**
 * Only sourceIds and activeSourceId must be supplied. The other mappings default to: Initial
 * playback, no suppression, Playback playhead mode, preloading enabled, no selected qualities,
 * time 0.0 and no active ad break.
 */
internal class PlaybackManager(
    sourceIds: TypeMapping<List<String>>,
    activeSourceId: TypeMapping<String>,
    playback: TypeMapping<PlaybackState> = DefaultTypeMapping(PlaybackState.Initial),
    playbackSuppression: TypeMapping<SuppressionReason?> = DefaultTypeMapping(null),
    playheadMode: TypeMapping<PlaybackChange> = DefaultTypeMapping(PlaybackChange.Playback),
    isPreloadingEnabled: TypeMapping<Boolean> = DefaultTypeMapping(true),
    playbackVideoQuality: TypeMapping<VideoQuality?> = DefaultTypeMapping(null),
    playbackAudioQuality: TypeMapping<AudioQuality?> = DefaultTypeMapping(null),
    playbackTime: TypeMapping<Double> = DefaultTypeMapping(0.0),
    activeAdBreak: TypeMapping<Boolean> = DefaultTypeMapping(false),
) : StateStore() {
    /**
     * The list of currently registered sourceIds.
     */
    val sourceIds: TypeMapping<List<String>> = sourceIds

    /**
     * The currently active sourceId.
     */
    val activeSourceId: TypeMapping<String> = activeSourceId

    /**
     * The playback state that the player should currently be in
     */
    val playback: TypeMapping<PlaybackState> = playback

    /**
     * Reason for the player being suppressed
     */
    val playbackSuppression: TypeMapping<SuppressionReason?> = playbackSuppression

    /**
     * The current playback video quality
     */
    val playbackVideoQuality: TypeMapping<VideoQuality?> = playbackVideoQuality

    /**
     * The current playback audio quality
     */
    val playbackAudioQuality: TypeMapping<AudioQuality?> = playbackAudioQuality

    /**
     * Current playback time
     */
    val playbackTime: TypeMapping<Double> = playbackTime

    /**
     * Whether preloading is enabled
     */
    val isPreloadingEnabled: TypeMapping<Boolean> = isPreloadingEnabled

    /**
     * The current playhead mode
     */
    val playheadMode: TypeMapping<PlaybackChange> = playheadMode

    // Whether the player is currently in an ad break
    val activeAdBreak: TypeMapping<Boolean> = activeAdBreak

    /**
     * The when covers every subclass of the sealed PlaybackAction, so adding a new action requires
     * a branch here. The only case that throws is an unregistered active source ID.
     */
    fun dispatch(action: PlaybackAction): Unit = when (action) {
        is PlaybackAction.AddSourceId -> {
            // The lambda receives the current list and returns its replacement. For example,
            // adding "c" to ["a","b"] gives ["a","b","c"] with a null index and ["c","a","b"] with
            // index 0. An ID already in the list is inserted a second time.
            sourceIds.asMutable().update { sourceIds ->
                // Without an index the source is appended at the end
                val index = action.index ?: (sourceIds.lastIndex + 1)
                // The list is copied so the stored list is never changed in place. An index above
                // the list size makes add throw IndexOutOfBoundsException.
                val sorted = sourceIds.toMutableList();
                sorted.add(index, action.sourceId);
                // The result is handed back as a read-only List.
                sorted.toList()
            }
        }
        is PlaybackAction.RemoveSourceId -> { sourceIds.asMutable().update { it - action.sourceId } }
        is PlaybackAction.SetActiveSourceId -> {
            // If the ID is not registered, activeSourceId keeps its previous value and the caller
            // receives the exception.
            if (sourceIds.value.contains(action.sourceId)) {
                activeSourceId.asMutable().update { action.sourceId }
            } else {
                throw IllegalArgumentException("Active source ID is not part of registered sources")
            }
        }
        is PlaybackAction.UpdatePlayback -> {
            // canTransition decides whether the move is allowed. A rejected target state is
            // ignored without any error.
            if (playback.value.canTransition(action.playback)) {
                playback.asMutable().update { action.playback }
            }
            // This reads the state after the possible update, so a rejected transition that leaves
            // the player Paused keeps the suppression reason. For example, Paused to Playing
            // clears the reason, while a request for Paused keeps it.
            if (playback.value != PlaybackState.Paused) {
                playbackSuppression.asMutable().update { null }
            }
        }
        is PlaybackAction.SetPlaybackSuppressed -> { playbackSuppression.asMutable().update { action.reason } }
        is PlaybackAction.SetPlayheadMode -> { playheadMode.asMutable().update { action.playheadMode } }
        is PlaybackAction.Reset -> { isPreloadingEnabled.asMutable().update { true } }
        is PlaybackAction.SetPlaybackVideoQuality -> { playbackVideoQuality.asMutable().update { action.quality } }
        is PlaybackAction.SetPlaybackAudioQuality -> { playbackAudioQuality.asMutable().update { action.quality } }
        is PlaybackAction.SetPlaybackTime -> { playbackTime.asMutable().update { action.playbackTime } }
        is PlaybackAction.SetActiveAdBreak -> { activeAdBreak.asMutable().update { action.activeAdBreak } }
    }
}
