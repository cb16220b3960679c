/*
 * Maps a media3 video Format to the player's VideoQuality and reports formats removed from
 * playback. The quality first gets a default label built from its dimensions and bitrate. That
 * label is then passed through LabelResolver with the source config, which decides the final
 * label. Filtered formats are described in a MediaFiltered source warning sent through the given
 * sender.
 */
package com.bitmovin.player.core.quality2

import com.bitmovin.media3.common.Format
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.drm3.LabelResolver
import com.google.android.gms.internal.ads.k90

internal object VideoQualityMapper {

    fun toVideoQuality(format: Format, config: SourceConfig): VideoQuality {
        // Example label: width 1280, height 720 and bitrate 2500000 give "1280x720, 2500kbps",
        // since the bitrate is integer-divided by 1000.
        var videoQuality = VideoQuality(
            id = format.id ?: k90.j("toString(...)"),
            label = "${format.width}x${format.height}, ${format.bitrate / 1_000}kbps",
            bitrate = format.bitrate,
            averageBitrate = format.averageBitrate,
            peakBitrate = format.peakBitrate,
            codec = format.codecs,
            frameRate = format.frameRate,
            width = format.width,
            height = format.height,
        )
        // The resolver sees the fully built quality, including its default label. Copy keeps every
        // other field unchanged.
        videoQuality = videoQuality.copy(label = LabelResolver.resolveLabel(config, videoQuality))

        return videoQuality
    }

    fun reportFilteredQuality(sender: SourceWarningSender, format: Format) {
        reportFiltered(sender, format)
    }

    private fun reportFiltered(sender: SourceWarningSender, format: Format) {
        // The message interpolates the raw Format fields, so a null id or codecs value prints as
        // "null".
        val warning = SourceEvent.Warning(
            code = SourceWarningCode.MediaFiltered,
            message = "The video quality with ID ${format.id}, codecs ${format.codecs}, " +
                    "width ${format.width}, height ${format.height} and bitrate ${format.bitrate} was filtered out " +
                    "of the playback session",
        )

        sender.emitWarning(warning)
    }
}
