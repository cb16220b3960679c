/*
 * Loads a playlist's sources into the media player core and keeps the ad-aware track selector in
 * step as sources are added or removed. On load, it builds every media source first, then resets
 * the selector, registers per-source codec priorities and the tunneling setting, and only then
 * hands the sources to the player. Adding and removing sources work on an already loaded playlist
 * and update the selector state before changing the player. A failure to build a media source is
 * thrown as a source error, and a failure to load is thrown as a general player error. A failed
 * add or remove only emits a warning.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.abr.AdParametersModifier
import com.bitmovin.player.core.abr.PlayerAdaptiveTrackSelection
import com.bitmovin.player.core.abr.TrackParametersModifier
import com.bitmovin.player.core.deficiency.ErrorFactory
import com.bitmovin.player.core.deficiency.ThrowableDeficiencyData
import com.bitmovin.player.core.error.MessageException
import com.bitmovin.player.core.error.PlayerErrorWrapper
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.playlist.toInternalSources

class PlaylistManager(
    private val eventEmitter: PlayerEventSource,
    private val playerConfig: PlayerConfig,
    private val sourceProvider: SourceProvider,
    private val trackSelector: AdAwareTrackSelector,
    private val trackSelectorParameterConfigurator: AdParametersModifier,
    private val trackSelectionFactory: PlayerAdaptiveTrackSelection.Factory,
    private val adaptiveTrackSelectionParameterConfigurator: TrackParametersModifier,
    private val exoPlayer: MediaPlayerCore,
    private val deficiencyFactory: ErrorFactory
) : Disposable {

    fun loadPlaylist(playlistConfig: PlaylistConfig) {
        // Media sources are built before any selector state is touched, so a failing source throws
        // a source error while the previous playlist's selector settings are still in place.
        val mediaSources = playlistConfig.toInternalSources().map { createMediaSource(it) }

        // The reset swaps in empty codec priority maps before this playlist's priorities are put
        // back, so entries from a previous playlist do not linger.
        resetTrackSelection()

        trackSelectionFactory.setParametersProvider(adaptiveTrackSelectionParameterConfigurator)
        playlistConfig.toInternalSources().forEach { internalSource ->
            applyCodecPriorities(internalSource)
        }
        // Tunneling is decided from the sources the provider reports, not from playlistConfig
        // directly.
        applyTunnelingParameters(sourceProvider.getSources())

        try {
            exoPlayer.setMediaSources(mediaSources, !playlistConfig.options.preloadAllSources)
        } catch (e: Exception) {
            // Unlike addSource and removeSource, which only warn, a failure here is rethrown as a
            // General player error.
            throwGeneralError(e)
        }
    }

    /**
     * Requires the provider to report at least one source, or check throws IllegalStateException.
     * Priorities are cleared and tunneling is recomputed before the player removes the source, so
     * this selector state stays updated even if the removal fails and only a warning is emitted.
     */
    fun removeSource(
        source: ManagedSource,
        index: Int
    ) {
        val sources = sourceProvider.getSources()
        check(sources.isNotEmpty()) { "Tried to remove a source from the playlist, but the playlist is not initialized" }

        clearCodecPriorities(source)
        applyTunnelingParameters(sources)

        try {
            exoPlayer.removeMediaSource(index)
        } catch (e: Exception) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.PlaylistManipulationFailed,
                    "Could not remove video source from playlist at index $index Cause: ${e.message}"
                )
            )
        }
    }

    /**
     * createMediaSource runs first, so a source that cannot be built throws before any codec
     * priority or tunneling change. A failed insertion at index only emits a warning and leaves
     * this source's priorities registered.
     */
    fun addSource(
        source: ManagedSource,
        index: Int
    ) {
        val sources = sourceProvider.getSources()
        check(sources.isNotEmpty()) { "Tried to add a source to the playlist, but the playlist is not initialized" }

        val mediaSource = createMediaSource(source)
        applyCodecPriorities(source)
        applyTunnelingParameters(sources)

        try {
            exoPlayer.addMediaSource(index, mediaSource)
        } catch (e: Exception) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.PlaylistManipulationFailed,
                    "Could not add video source to playlist at index $index Cause: ${e.message}"
                )
            )
        }
    }

    private fun applyCodecPriorities(source: ManagedSource) {
        // Non-empty source specific preferences take precedence over the player-wide preferences
        val audioPriority = source.config.audioCodecPriority.takeIf { it.isNotEmpty() }
            ?: playerConfig.playbackConfig.audioCodecPriority
        val videoPriority = source.config.videoCodecPriority.takeIf { it.isNotEmpty() }
            ?: playerConfig.playbackConfig.videoCodecPriority
        // Priorities are keyed by source id. For example, a source with an empty video list and a
        // non-empty audio list gets the player-wide video priorities and its own audio priorities.
        trackSelector.putAudioCodecPriorities(source.id, audioPriority)
        trackSelector.putVideoCodecPriorities(source.id, videoPriority)
    }

    /**
     * Declared as returning Nothing so callers can use it where a value is expected. The exception
     * text is passed as the single message argument.
     */
    private fun throwGeneralError(exception: Exception): Nothing {
        throw PlayerErrorWrapper.PlayerErrorCause(
            deficiencyFactory.createPlayerError(
                PlayerErrorCode.General,
                exception,
                message = *arrayOf(exception.toString())
            )
        )
    }

    private fun throwSourceError(source: ManagedSource, cause: Exception): Nothing {
        // For example, an UnsupportedDrmException maps to DrmUnsupported, a MessageException to
        // UnsupportedStreamType, and any other exception to General.
        val code = when {
            cause is UnsupportedDrmException -> SourceErrorCode.DrmUnsupported
            cause is MessageException -> SourceErrorCode.UnsupportedStreamType
            else -> SourceErrorCode.General
        }
        val error = deficiencyFactory.createSourceError(
            code = code,
            cause = cause,
            data = ThrowableDeficiencyData(cause),
            message = cause.toString()
        )
        // The source id travels with the error so it can be tied to the source that failed.
        throw PlayerErrorWrapper.SourceErrorCause(
            sourceId = source.id,
            error = error
        )
    }

    private fun applyTunnelingParameters(sources: List<ManagedSource>) {
        // Tunneling is only enabled when it is configured and no source uses VR.
        val hasVrSource = sources.any { it.config.vrConfig.vrContentType != VrContentType.None }
        // If tunneling is not configured, the parameters are left unchanged. Otherwise it is
        // turned off while any source is VR and on again once none is.
        if (playerConfig.playbackConfig.isTunneledPlaybackEnabled) {
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setTunnelingEnabled(!hasVrSource)
            )
        }
    }

    /**
     * The catch branch needs no return because throwSourceError never returns.
     */
    private fun createMediaSource(source: ManagedSource): MediaSource {
        try {
            return source.mediaState.createMediaSource(source.playbackMetrics)
        } catch (e: Exception) {
            throwSourceError(source, e)
        }
    }

    /**
     * Mirrors applyCodecPriorities by dropping both the audio and video entries stored under this
     * source id.
     */
    private fun clearCodecPriorities(source: ManagedSource) {
        trackSelector.removeVideoCodecPriorities(source.id)
        trackSelector.removeAudioCodecPriorities(source.id)
    }

    /**
     * Prepares the [AdAwareTrackSelector] for a new playlist.
     * Resets the parameter modifier, the codec priorities, the unsupported track listener
     * and the max video bitrate.
     */
    private fun resetTrackSelection() {
        trackSelector.setParametersModifier(trackSelectorParameterConfigurator)
        trackSelector.audioCodecPriorities = mutableMapOf()
        trackSelector.videoCodecPriorities = mutableMapOf()
        // Formats rejected by the selector are reported through warnUnsupportedTrack.
        trackSelector.setTrackNotSupportedListener(::warnUnsupportedTrack)
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setMaxVideoBitrate(playerConfig.adaptationConfig.maxSelectableVideoBitrate)
        )
    }

    /**
     * Only the provider registered in loadPlaylist is cleared; the track selector's own
     * parameters, listener and priority maps are left as they are.
     */
    override fun dispose() {
        // Clear the adaptive track selection parameters provider
        trackSelectionFactory.setParametersProvider(null)
    }

    /**
     * The session id is looked up as a source id and must be non-null. The warning reaches only a
     * pending source with that id, through its scheduler, and is silently dropped when no such
     * source exists.
     */
    private fun warnUnsupportedTrack(playbackSessionId: String?, trackFormat: Format) {
        val managedSource = sourceProvider.getPendingSourceById(playbackSessionId!!)
        managedSource?.sourceScheduler?.emitWarning(
            SourceEvent.Warning(
                SourceWarningCode.UnsupportedCodecOrFormat,
                "Track not supported for automatic adaptive selection: $trackFormat"
            )
        )
    }
}
