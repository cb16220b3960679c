/*
 * Resolves ids requested by the caller into entries held in the store and dispatches selection
 * actions for this source. Unknown ids are dropped without any dispatch. Audio track and subtitle
 * choices use the remote track lists while the connection state is connected or disconnecting, and
 * the local lists otherwise.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.core.audio2.AudioQualityComponent
import com.bitmovin.player.core.connection.isConnectedOrDisconnecting
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.getCurrentCues
import com.bitmovin.player.core.playback.getMergedTrackList
import com.bitmovin.player.core.playback.getSelectedTrackIds
import com.bitmovin.player.core.playback.getTrackList
import com.bitmovin.player.core.quality2.VideoQualityBase

internal class TrackSelector(
    private val sourceId: String,
    private val store: MediaState,
) : MediaTrackSelector {

    override fun setAudioQuality(qualityId: String) {
        // An id for which isAuto holds maps to autoQuality without a lookup; otherwise it must
        // match an entry of the current cues, and a null list or no match returns without
        // dispatch.
        val quality = if (qualityId.isAuto) {
            AudioQualityComponent.autoQuality
        } else {
            store.source.getCurrentCues()?.find { it.id == qualityId }
        } ?: return

        store.dispatch(SourceAction.SetPreferredAudioQuality(sourceId, quality))
    }

    override fun setAudioTrack(trackId: String) {
        // While connected or disconnecting, the track is looked up in the remote list and set with
        // the remote action.
        if (store.playerState.connectionState.value.isConnectedOrDisconnecting) {
            val availableAudioTrack = store.source.remoteAvailableAudioTracks
                .value
                .find { it.id == trackId }
                ?: return

            store.dispatch(SourceAction.SetRemoteSelectedAudioTrack(sourceId, availableAudioTrack))
        } else {
            // Locally, a null list or an unmatched id is ignored without dispatch.
            store.source.getSelectedTrackIds()?.find { it.id == trackId }
                ?.let { store.dispatch(SourceAction.SetPreferredAudioTrack(sourceId, it)) }
        }
    }

    override fun setSubtitleTrack(id: String?) {
        if (store.playerState.connectionState.value.isConnectedOrDisconnecting) {
            val availableSubtitleTrack = store.source.remoteAvailableSubtitleTracks.value.find { it.id == id }
            // A null id passes through and dispatches a null track, clearing the remote selection;
            // a non-null id with no match is ignored.
            if (id != null && availableSubtitleTrack == null) return

            store.dispatch(SourceAction.SetRemoteSelectedSubtitleTrack(sourceId, availableSubtitleTrack))
        } else {
            val existingSubtitleTrack = store.source.getMergedTrackList().find { it.id == id }
            // The same rule applies locally: null clears the selection, and an unknown id
            // dispatches nothing.
            if (id == null || existingSubtitleTrack != null) {
                store.dispatch(SourceAction.SetSelectedSubtitleTrack(sourceId, existingSubtitleTrack))
            }
        }
    }

    override fun setVideoQuality(qualityId: String) {
        // Follows the same auto-or-lookup rule as setAudioQuality, matched against the track list.
        val quality = if (qualityId.isAuto) {
            VideoQualityBase.autoQuality
        } else {
            store.source.getTrackList()?.find { it.id == qualityId }
        } ?: return

        store.dispatch(SourceAction.SetSelectedVideoQuality(sourceId, quality))
    }
}
