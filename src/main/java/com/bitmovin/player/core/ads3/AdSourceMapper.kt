/*
 * Turns a LinearAdModel into a SourceConfig for playback. A known manifest or progressive video
 * MIME type sets the source type directly. Otherwise the type is detected from the URL, and if
 * that fails a fallback is picked by the kind of ad.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.ads4.LinearAdModel
import com.bitmovin.player.core.interstitial.InterstitialLinearAd
import com.bitmovin.player.core.util.ManifestMimeType

internal fun LinearAdModel.toSourceConfig(): SourceConfig? {
    // Without a media file URL there is nothing to play, so the result is null.
    val mediaFileUrl = this.mediaFileUrl ?: return null

    val mimeType = this.data?.mimeType
    val mappedSourceType = when (mimeType) {
        ManifestMimeType.Dash.mimeType -> SourceType.Dash
        ManifestMimeType.Hls.mimeType -> SourceType.Hls
        ManifestMimeType.SmoothStreaming.mimeType -> SourceType.Smooth
        ManifestMimeType.VideoMimeType.H263.mimeType,
        ManifestMimeType.VideoMimeType.Mp4.mimeType,
        ManifestMimeType.VideoMimeType.WebM.mimeType,
        -> SourceType.Progressive

        else -> null
    }

    return if (mappedSourceType != null) {
        SourceConfig(url = mediaFileUrl, type = mappedSourceType)
    } else {
        // Reached when the MIME type is missing or unmapped; an IllegalArgumentException from URL
        // detection falls back to resolveSourceType.
        try {
            SourceConfig.fromUrl(mediaFileUrl)
        } catch (exception: IllegalArgumentException) {
            SourceConfig(
                url = mediaFileUrl,
                type = resolveSourceType(this),
            )
        }
    }
}

private fun resolveSourceType(ad: Ad): SourceType {
    return if (ad is InterstitialLinearAd) {
        SourceType.Hls
    } else {
        // The source type cannot be detected from the URL, so default to SourceType.Progressive.
        SourceType.Progressive
    }
}
