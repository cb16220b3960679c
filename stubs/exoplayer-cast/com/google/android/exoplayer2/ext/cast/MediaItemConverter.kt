// Stand-in for ExoPlayer's cast extension MediaItemConverter: turns media items into cast queue
// items and back.
package com.google.android.exoplayer2.ext.cast

import com.google.android.exoplayer2.MediaItem
import com.google.android.gms.cast.MediaQueueItem

interface MediaItemConverter {
    fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem
    fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem
}
