/*
 * Serves the public source API from a SourceBundle that setSourceListener attaches and reset
 * clears. Getters read state from the bundle's store and fall back to empty lists, null, -1.0,
 * zero ranges or Unloaded when no bundle is attached. Services that must exist fall back to
 * failNotAttached(). Setters first emit an IncorrectApiUsage warning when detached. While casting,
 * track lists and selections come from remote state, and quality features emit
 * FeatureContextuallyUnsupported warnings. Event subscriptions pass straight through to the
 * eventEmitter.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.TimeRange
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.plugin.DefaultExtensionPoint
import com.bitmovin.player.base.internal.plugin.ExtensionPoint
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.audio.FormatMapper
import com.bitmovin.player.core.audio2.AudioQualityComponent
import com.bitmovin.player.core.audio3.resolveQuality
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.isConnectedOrDisconnecting
import com.bitmovin.player.core.datasource.MediaSourceFactory
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.events.LoadListener
import com.bitmovin.player.core.internal.SourceExtensionPoint
import com.bitmovin.player.core.internal.debug.maybeSetupDebugLogging
import com.bitmovin.player.core.live.isDynamic
import com.bitmovin.player.core.logging.SourceLoggingConfig
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.availableAudioList
import com.bitmovin.player.core.playback.availableAudioQualities
import com.bitmovin.player.core.playback.availableSubtitleList
import com.bitmovin.player.core.playback.availableVideoQualities
import com.bitmovin.player.core.playback.duration
import com.bitmovin.player.core.playback.selectedAudioState
import com.bitmovin.player.core.quality2.VideoQualityComponent
import com.bitmovin.player.core.source.DrmSessionManagerProvider
import com.bitmovin.player.core.util.Schedulable
import com.bitmovin.player.core.util.toDoubleSeconds
import kotlin.reflect.KClass

/**
 * Extension-point behaviour is delegated to a DefaultExtensionPoint created for each source
 * instance.
 */
internal class SourceImpl(id: String, private val config: SourceConfig, override val eventEmitter: LoadListener) :
    ManagedSource, ExtensionPoint by DefaultExtensionPoint(),
    SourceExtensionPoint {

    override val id: String

    /**
     * Null until setSourceListener runs and again after reset; isAttachedToPlayer is true exactly
     * when this is non-null.
     */
    private var attachedBundle: SourceBundle? = null

    init {
        this.id = id
        // The Info event is emitted during construction, before any bundle can be attached.
        maybeSetupDebugLogging(this, SourceLoggingConfig.Source)
        eventEmitter.emit(
            SourceEvent.Info("Source created with environment ${EnvironmentUtil.getEnvironmentDescription()} and config $config"),
        )
    }

    /**
     * Listeners are stored on the eventEmitter, not on this object, so attach and reset leave
     * subscriptions untouched.
     */
    override fun <E : SourceEvent> on(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.on(eventClass, action)
    }

    override fun <E : SourceEvent> next(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.next(eventClass, action)
    }

    override fun <E : SourceEvent> off(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.off(eventClass, action)
    }

    override fun <E : SourceEvent> off(action: (E) -> Unit) {
        eventEmitter.off(action)
    }

    override fun setSourceListener(sourceBundle: SourceBundle) {
        this.attachedBundle = sourceBundle
    }

    override fun reset() {
        this.attachedBundle = null
    }

    /**
     * Returns the bundle's deficiencyService; with no bundle, failNotAttached() is used rather
     * than returning null.
     */
    override fun getSourceScheduler(): SourceWarningSender {
        return attachedBundle?.deficiencyService ?: failNotAttached()
    }

    override fun getSourceConfigService(): FormatMapper {
        return attachedBundle?.audioTrackIdStorage ?: failNotAttached()
    }

    override fun getAvailableAudioQualities(): List<AudioQuality> {
        // While casting, this returns an empty list and a warning even if the store holds
        // qualities.
        if (isCasting) {
            emitFeatureUnsupportedWarning("Selecting fixed audio qualities is not supported while casting")
            return emptyList()
        }

        return attachedBundle?.store?.source?.availableAudioQualities ?: emptyList()
    }

    override fun getAvailableVideoQualities(): List<VideoQuality> {
        if (isCasting) {
            emitFeatureUnsupportedWarning("Selecting fixed video qualities is not supported while casting")
            return emptyList()
        }

        return attachedBundle?.store?.source?.availableVideoQualities ?: emptyList()
    }

    override fun getAvailableAudioTracks(): List<AudioTrack> {
        // Casting reads the remote track list with no warning, unlike the quality getters.
        if (isCasting) {
            return attachedBundle?.store?.source?.remoteAudioTracks?.value ?: emptyList()
        }

        return attachedBundle?.store?.source?.availableAudioList ?: emptyList()
    }

    override fun getAvailableSubtitleTracks(): List<SubtitleTrack> {
        if (isCasting) {
            return attachedBundle?.store?.source?.remoteSubtitleTracks?.value ?: emptyList()
        }

        // Forced subtitles are filtered out of the local list only; the remote list is returned
        // unfiltered.
        return attachedBundle?.store?.source?.availableSubtitleList?.filter { !it.isForced } ?: emptyList()
    }

    override fun getSelectedVideoQuality(): VideoQuality? {
        // While casting, this returns AUTO_QUALITY rather than null, together with a warning.
        if (isCasting) {
            emitFeatureUnsupportedWarning("Selecting fixed video qualities is not supported while casting")

            return VideoQualityComponent.AUTO_QUALITY
        }

        return attachedBundle?.store?.source?.selectedVideoQuality?.value
    }

    override fun getSelectedAudioQuality(): AudioQuality? {
        if (isCasting) {
            emitFeatureUnsupportedWarning("Selecting fixed audio qualities is not supported while casting")

            return AudioQualityComponent.AUTO_QUALITY
        }

        // Returns null when there is no selectedAudioState; otherwise the quality is derived
        // through resolveQuality.
        return attachedBundle?.store?.source?.selectedAudioState?.resolveQuality()
    }

    override fun getSelectedAudioTrack(): AudioTrack? {
        // Copying the bundle into a non-null local removes the need for safe calls below.
        val attachedBundle = attachedBundle ?: return null

        if (isCasting) {
            return attachedBundle.store.source.remoteSelectedAudioTrack.value
        }

        // The selected audio state's formatId is returned as the selected track.
        return attachedBundle.store.source.selectedAudioState?.formatId
    }

    override fun getSelectedSubtitleTrack(): SubtitleTrack? {
        val attachedBundle = attachedBundle ?: return null

        if (isCasting) {
            return attachedBundle.store.source.remoteSelectedSubtitleTrack.value
        }

        val selectedTrack = attachedBundle.store.source.selectedSubtitleState.value
        // Forced subtitles are not reported as a selection
        return if (selectedTrack != null && !selectedTrack.isForced) selectedTrack else null
    }

    override fun setAudioTrack(trackId: String) {
        // When detached, the only effect is a warning, for example "Source is not attached,
        // therefore setAudioTrack has no effect".
        if (!isAttachedToPlayer) {
            emitNotAttachedWarning("setAudioTrack")
            return
        }

        attachedBundle?.mediaTrackSelector?.setAudioTrack(trackId)
    }

    /**
     * A null trackId is passed to the selector unchanged; removeSubtitleTrack uses null to clear
     * the current selection.
     */
    override fun setSubtitleTrack(trackId: String?) {
        if (!isAttachedToPlayer) {
            emitNotAttachedWarning("setSubtitleTrack")
            return
        }

        attachedBundle?.mediaTrackSelector?.setSubtitleTrack(trackId)
    }

    /**
     * The order of checks is attached, then casting, then lookup, so a detached source only ever
     * gets the IncorrectApiUsage warning.
     */
    override fun removeSubtitleTrack(trackId: String) {
        if (!isAttachedToPlayer) {
            emitNotAttachedWarning("removeSubtitleTrack")
            return
        }

        if (isCasting) {
            emitFeatureUnsupportedWarning("Removing subtitle tracks is not supported while casting")
            return
        }

        // An unknown id returns silently with no warning; this lookup includes forced tracks,
        // which getAvailableSubtitleTracks hides.
        val removedTrack =
            attachedBundle?.store?.source?.availableSubtitleList?.firstOrNull { it.id == trackId } ?: return

        val selectedTrack = attachedBundle?.store?.source?.selectedSubtitleState?.value

        // The selection is cleared before the denylist action is sent, so a removed track is never
        // left selected.
        if (selectedTrack?.id == trackId) {
            attachedBundle?.mediaTrackSelector?.setSubtitleTrack(null)
        }

        // The DenylistSubtitleTrack action carries this source's id and the full track object
        // found above.
        attachedBundle?.store?.addListener(
            SourceAction.DenylistSubtitleTrack(this.id, removedTrack),
        )
    }

    /**
     * Without a bundle or a sliding window, and also for a dynamic window, the range is 0..0; a
     * static window 90 seconds long gives TimeRange(0.0, 90.0).
     */
    override fun getSeekableRange(): TimeRange {
        val attachedBundle = attachedBundle ?: return TimeRange(0.0, 0.0)
        val windowInformation =
            attachedBundle.store?.source?.slidingWindow?.value
                ?: return TimeRange(0.0, 0.0)

        if (windowInformation.isDynamic) {
            return TimeRange(0.0, 0.0)
        } else {
            return TimeRange(0.0, windowInformation.length.toDoubleSeconds())
        }
    }

    /**
     * Remote duration is used only when the connection is exactly Connected and this source is
     * active. Disconnecting counts as casting but not as connected, so local duration is used
     * then. A missing value becomes -1.0.
     */
    override fun getDuration(): Double {
        val value =
            if (isConnected && isActive) {
                attachedBundle?.store?.source?.remoteDuration?.value
            } else {
                attachedBundle?.store?.source?.duration
            }

        return value ?: -1.0
    }

    override fun isLive(): Boolean {
        // Liveness means the sliding window is dynamic; no bundle or no window yields false.
        val isDynamic = attachedBundle?.store?.source?.slidingWindow?.value?.isDynamic == true
        return isDynamic
    }

    override fun getThumbnail(time: Double): Thumbnail? {
        return attachedBundle?.thumbnailService?.getThumbnail(time)
    }

    override fun getLiveConfig(): SourceLiveConfig {
        // Unlike the other service getters, this throws IllegalStateException directly instead of
        // calling failNotAttached().
        return attachedBundle?.liveConfig ?: throw IllegalStateException("Source is not attached")
    }

    override fun getMediaState(): MediaSourceFactory {
        return attachedBundle?.mediaSourceFactory ?: failNotAttached()
    }

    override fun getLoadingState(): LoadingState {
        // A detached source reports Unloaded.
        return attachedBundle?.store?.source?.loadingState?.value ?: LoadingState.Unloaded
    }

    override fun getPlaybackMetrics(): DrmSessionManagerProvider {
        return attachedBundle?.drmSessionManagerProvider ?: failNotAttached()
    }

    override fun setAudioQuality(qualityId: String) {
        if (!isAttachedToPlayer) {
            emitNotAttachedWarning("setAudioQuality")
            return
        }
        // The casting check comes after the attach check, so a detached source never gets the
        // casting warning.
        if (isCasting) {
            emitFeatureUnsupportedWarning("Selecting fixed audio qualities is not supported while casting")
            return
        }
        attachedBundle?.mediaTrackSelector?.setAudioQuality(qualityId)
    }

    override fun setVideoQuality(qualityId: String) {
        if (!isAttachedToPlayer) {
            emitNotAttachedWarning("setVideoQuality")
            return
        }
        if (isCasting) {
            emitFeatureUnsupportedWarning("Selecting fixed video qualities is not supported while casting")
            return
        }
        attachedBundle?.mediaTrackSelector?.setVideoQuality(qualityId)
    }

    override fun getBufferLevel(
        type: BufferType,
        media: MediaType,
    ): BufferLevel {
        // Without a bundle, a BufferLevel built only from media and type is returned.
        return attachedBundle?.bufferLevelProvider?.getLevel(type, media)
            ?: BufferLevel(media = media, type = type)
    }

    override fun getLoadState(): Schedulable? {
        return attachedBundle?.metadataSchedule
    }

    /**
     * True only for Connected, while isCasting also accepts the disconnecting state.
     */
    private val isConnected: Boolean
        get() = attachedBundle?.store?.remote?.connectionState?.value == ConnectionState.Connected
    private val isCasting: Boolean
        get() = attachedBundle?.store?.remote?.connectionState?.value?.isConnectedOrDisconnecting == true
    /**
     * When detached, activeSourceId is null, which never equals id, so this is false.
     */
    override val isActive: Boolean
        get() = attachedBundle?.store?.playbackState?.activeSourceId?.value == this.id
    override val isAttachedToPlayer: Boolean
        get() = attachedBundle != null

    override fun getConfig() = config

    /**
     * The call name is inserted into the message, for example "Source is not attached, therefore
     * setVideoQuality has no effect".
     */
    private fun emitNotAttachedWarning(apiCall: String) {
        eventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.IncorrectApiUsage,
                String.format("Source is not attached, therefore %s has no effect", apiCall),
            ),
        )
    }

    private fun emitFeatureUnsupportedWarning(feature: String) {
        eventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.FeatureContextuallyUnsupported,
                feature,
            ),
        )
    }
}
