/*
 * Looks up a source's stored state and its pending source by id, then applies the audio, video and
 * subtitle overrides to a copy of the base parameters. The order is audio, then video, then
 * subtitle, and the result is wrapped back into n_2.
 */
package com.bitmovin.player.core.abr

import com.bitmovin.media3.exoplayer.source.H_2
import com.bitmovin.media3.exoplayer.trackselection.m_2
import com.bitmovin.media3.exoplayer.trackselection.n_2
import com.bitmovin.media3.exoplayer.trackselection.z_2
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playback.Store
import com.bitmovin.player.core.source2.PlaylistSources

/**
 * Applies the audio, video and subtitle selections stored for a source
 * to the track selection parameters.
 */
internal class StoreTrackSelectionParametersProvider(
    private val store: Store,
    private val sourceProvider: PlaylistSources,
) : AdParametersModifier {
    override fun applyAdParameters(
        baseParameters: n_2,
        sourceId: String,
        mediaPeriodId: H_2,
        mappedTrackInfo: z_2,
    ): n_2 {
        // If either the stored state or the pending source is missing, the base parameters are
        // returned untouched.
        val state = store.getSubState(SourceState::class, sourceId) ?: return baseParameters
        val source = sourceProvider.getPendingSourceById(sourceId) ?: return baseParameters

        // m_2 is constructed from baseParameters, and each apply call below receives that same
        // instance.
        val builder = m_2(baseParameters)

        val audioTrack = mediaPeriodId.getAudioTrack(state)
        applyAudioOverride(
            builder,
            mappedTrackInfo,
            source.sourceConfigService,
            state.preferredAudioTrack.value,
            state.preferredAudioQuality.value,
            audioTrack,
        )
        applyVideoOverride(builder, mappedTrackInfo, state.selectedVideoQuality.value)
        applySubtitleOverride(builder, mappedTrackInfo, state.selectedSubtitleTrack.value)

        // The result is built only after all three overrides have been applied to the m_2
        // instance.
        return builder.let(::n_2)
    }
}
