/*
 * Outcome of parsing one image playlist: either its thumbnails, or the warning that loadThumbnails
 * emits before trying the next playlist.
 */
package com.bitmovin.player.core.image

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail

sealed class ThumbnailResult {
    data class Success(val thumbnails: List<Thumbnail>) : ThumbnailResult()
    data class Failure(val warning: SourceEvent.Warning) : ThumbnailResult()
}
