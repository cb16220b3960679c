package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.Resolution

/**
 * Thumbnails parsed from a thumbnail playlist, either in a single quality or for one resolution.
 */
internal sealed class ThumbnailTrack2<T : Thumbnail> {

    /**
     * Adaptive tracks pair the list with its resolution; single-quality tracks carry no
     * resolution.
     */
    abstract val thumbnails: List<T>

    data class SingleQualityThumbnailTrack<T : Thumbnail>(override val thumbnails: List<T>) : ThumbnailTrack2<T>()

    data class AdaptiveThumbnailTrack<T : Thumbnail>(
        override val thumbnails: List<T>,
        val resolution: Resolution,
    ) : ThumbnailTrack2<T>()
}
