/*
 * Converts a media3 Format into the public AudioQuality model and reports formats that were
 * dropped as MediaFiltered source warnings through a SourceWarningSender. Both functions are
 * stateless and are called once per format by AudioQualityFilter.
 */
package com.bitmovin.player.core.audio2

import com.bitmovin.media3.common.Format
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.drm3.LabelResolver
import java.util.UUID

internal fun emitFilteredWarning(warningSender: SourceWarningSender, format: Format) {
    reportFilteredQuality(warningSender, format)
}

internal fun toAudioQuality(format: Format, config: SourceConfig?): AudioQuality {
    // Integer division truncates, so a bitrate of 128500 gives "128kbps". This is only a default
    // label and may be replaced by the resolver at the end.
    val label = "${format.bitrate.div(1000)}kbps"
    // A format without an ID gets a fresh random UUID, so the same format yields a different
    // quality ID on every call.
    val id = format.id ?: UUID.randomUUID().toString()

    val audioQuality = AudioQuality(
        id = id,
        label = label,
        bitrate = format.bitrate,
        averageBitrate = format.averageBitrate,
        peakBitrate = format.peakBitrate,
        codec = format.codecs,
        channelCount = if (format.channelCount != Format.NO_VALUE) format.channelCount else null,
    )

    // The resolver receives the quality with its default label, and the copy changes only the
    // label.
    return audioQuality.copy(label = LabelResolver.resolveLabel(config, audioQuality))
}

private fun reportFilteredQuality(warningSender: SourceWarningSender, format: Format) =
    warningSender.emitWarning(
        SourceEvent.Warning(
            SourceWarningCode.MediaFiltered,
            "The audio quality with ID ${format.id}, language ${format.language}, codecs ${format.codecs} and bitrate ${format.bitrate} was filtered out of the source",
        ),
    )
