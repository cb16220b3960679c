/*
 * Audio-specific part of a BaseQualitySelector for media3 audio tracks. It converts formats into
 * AudioQuality values with a kbps label and accepts only audio MIME types. For formats passed to
 * selectTrack, it emits a MediaFiltered warning on the source scheduler. After each quality
 * refresh, it tries once to reapply a pending quality by bitrate, falling back to "auto".
 */
package com.bitmovin.player.core.audio2

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.quality.BaseQualitySelector
import com.bitmovin.player.core.source2.CacheKey
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.util.PlayerUtils

internal class AudioTrackSelector(
    eventEmitter: PlayerEventSource,
    sourceProvider: PlaylistSources,
    configService: CacheKey,
    exoPlayer: MediaPlayerCore,
    defaultTrackSelector: AdAwareTrackSelector,
) :
    BaseQualitySelector<AudioQuality>(
        C.TRACK_TYPE_AUDIO,
        AudioQualityComponent.autoQuality,
        eventEmitter,
        sourceProvider,
        configService,
        exoPlayer,
        defaultTrackSelector,
    ),
    AudioQualityComponent {

    private var pendingQuality: AudioQuality? = null

    init {
        // Property initialisers and init blocks run in declaration order, so pendingQuality is
        // already null when attach runs.
        attach()
    }

    override fun onAudioQualityChanged(oldQuality: AudioQuality?, newQuality: AudioQuality?) {
    }

    /**
     * Uses the same label rule as toAudioQuality but does no label resolution from the source
     * config. When the format has no ID, the ID comes from generateId.
     */
    override fun toQuality(format: Format): AudioQuality {
        val bitrate: Int = format.bitrate
        return AudioQuality(
            id = format.id ?: generateId(),
            label = "${bitrate.div(1000)}kbps",
            bitrate = bitrate,
            averageBitrate = format.averageBitrate,
            peakBitrate = format.peakBitrate,
            codec = format.codecs,
            channelCount = if (format.channelCount != Format.NO_VALUE) format.channelCount else null,
        )
    }

    override fun updateQualities(trackGroup: TrackGroup?) {
        // The base refresh runs first so that the pending quality is matched against the updated
        // list.
        super.updateQualities(trackGroup)
        selectPendingQuality()
    }

    /**
     * Only emits a warning on the source's scheduler and selects nothing. If the source or its
     * scheduler is null, nothing happens.
     */
    override fun selectTrack(source: ManagedSource?, format: Format) {
        source?.sourceScheduler?.emitWarning(
            SourceEvent.Warning(
                SourceWarningCode.MediaFiltered,
                "The audio quality with ID ${format.id}, language ${format.language}, codecs ${format.codecs} and bitrate ${format.bitrate} was filtered out of the playback session",
            ),
        )
    }

    /**
     * A null MIME type is unsupported. For example, "audio/mp4a-latm" passes and "video/avc" does
     * not.
     */
    override fun isSupportedMimeType(mimeType: String?): Boolean = mimeType?.startsWith(MimeTypes.BASE_TYPE_AUDIO) == true

    /**
     * Copies every field, including the ID, and replaces only the label.
     */
    override fun copyWithId(quality: AudioQuality, label: String?): AudioQuality = AudioQuality(
        id = quality.id,
        label = label,
        bitrate = quality.bitrate,
        averageBitrate = quality.averageBitrate,
        peakBitrate = quality.peakBitrate,
        codec = quality.codec,
        channelCount = quality.channelCount,
    )

    private fun selectPendingQuality() {
        val quality = pendingQuality ?: return
        val bitrate = quality.bitrate
        // Cleared before matching, so a pending request is consumed once even when no quality
        // matches.
        pendingQuality = null

        val currentQualities: List<AudioQuality> = qualities

        // The first quality whose bitrate equalsSafe accepts wins, so with two 128000 entries the
        // earlier one in the list is selected.
        for (currentQuality in currentQualities) {
            if (PlayerUtils.equalsSafe(currentQuality.bitrate, bitrate)) {
                selectQuality(currentQuality.id)
                return
            }
        }
        // if no matching quality is found, select auto
        selectQuality("auto")
    }
}
