/*
 * Builds a MediaItem from the managed source's config, optional stream keys and player config,
 * setting the source's id as the item's tag before building.
 */
package com.bitmovin.player.core.util

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.source2.ManagedSource

internal fun ManagedSource.toMediaItem(streamKeys: List<StreamKey>?, playerConfig: PlayerConfig): MediaItem {
    return createMediaItem(config, streamKeys, playerConfig).apply {
        setTag(this@toMediaItem.id)
    }.build()
}
