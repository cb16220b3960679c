/*
 * Reads a media item's source ID from its tag, throwing NullPointerException when there is no
 * local configuration or the tag is not a String.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.player.core.exoplayer.MediaItem

val MediaItem.sourceId: String
    get() = localConfiguration?.tag as? String
        ?: throw NullPointerException("MediaItem has no source ID attached as a tag")
