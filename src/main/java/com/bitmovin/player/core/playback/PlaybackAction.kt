package com.bitmovin.player.core.playback

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.SuppressionReason

/**
 * Actions that control the playback state.
 */
internal sealed class PlaybackAction : Action() {

    /**
     * Add a media source to the content queue
     */
    data class AddSourceId(val sourceId: String, val index: Int?) : PlaybackAction()

    /**
     * Remove a media source from the content queue
     */
    data class RemoveSourceId(val sourceId: String) : PlaybackAction()

    /**
     * Switch the active source within the content queue
     */
    data class SetActiveSourceId(val sourceId: String) : PlaybackAction()

    /**
     * Requests a new playback state
     */
    data class UpdatePlayback(val playback: PlaybackState) : PlaybackAction()

    /**
     * Suppress the playback for the given reason
     */
    data class SetPlaybackSuppressed(
        val reason: SuppressionReason,
        val companionActions: List<PlaybackAction> =
            listOf(UpdatePlayback(playback = PlaybackState.Paused)),
    ) : PlaybackAction() {
        /**
         * The companion actions are handed back as follow-ups. By default, suppressing playback
         * also requests PlaybackState.Paused. An empty list records the reason without touching
         * the playback state. A companion that leaves playback in a state other than Paused clears
         * the reason again, once the manager handles that UpdatePlayback after this action.
         */
        override fun getFollowUps(): List<Action> = companionActions
    }

    /**
     * Sets the playhead mode
     */
    data class SetPlayheadMode(val playheadMode: PlaybackChange) : PlaybackAction()

    /**
     * Re-enables preloading
     */
    object Reset : PlaybackAction()

    /**
     * Triggers a video quality selection
     */
    data class SetPlaybackVideoQuality(val quality: VideoQuality) : PlaybackAction()

    /**
     * Triggers an audio quality selection
     */
    data class SetPlaybackAudioQuality(val quality: AudioQuality) : PlaybackAction()

    /**
     * Triggers a playback time update
     */
    data class SetPlaybackTime(val playbackTime: Double) : PlaybackAction()

    /**
     * Indicate that the Ad break is either active or not active depending on the provided value
     */
    data class SetActiveAdBreak(val activeAdBreak: Boolean) : PlaybackAction()
}
