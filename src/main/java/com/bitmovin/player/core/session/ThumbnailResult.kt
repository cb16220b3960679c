/*
 * Result of thumbnail resolution: a thumbnail that may be null, or a failure message.
 */
package com.bitmovin.player.core.session

import com.bitmovin.player.api.media.thumbnail.Thumbnail

internal sealed class ThumbnailResult {
    data class Success(val thumbnail: Thumbnail?) : ThumbnailResult()
    data class Failure(val message: String) : ThumbnailResult()
}
