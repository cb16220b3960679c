/*
 * Builds a Cast media queue from the player's managed sources and tells whether a queue already on
 * the receiver holds the same content. Both operations create one cast source builder per source
 * through `PlayerFactory`. The queue uses the builders' `MediaInfo`, while the comparison uses
 * their content-id match, so order and content ids must line up index by index.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.util.PlayerFactory
import com.google.android.gms.cast.MediaQueueData
import com.google.android.gms.cast.MediaQueueItem

class CastQueueBuilder(
    private val sources: List<ManagedSource>,
    private val remoteControlConfig: RemoteControlConfig,
    private val dependencyCreator: PlayerFactory,
) {

    fun buildQueueData(startIndex: Int): MediaQueueData {
        val queueItems = sources
            .map {
                // Every item is set to autoplay, so the receiver moves on to the next source when
                // one ends.
                MediaQueueItem.Builder(dependencyCreator.createCastSource(it.config, remoteControlConfig).build())
                    .apply { setAutoplay(true) }
                    .build()
            }

        return MediaQueueData.Builder().apply {
            setItems(queueItems)
            // `startIndex` is passed through unchecked.
            setStartIndex(startIndex)
        }.build()
    }

    suspend fun isSameQueue(items: com.bitmovin.player.core.cast.CastItemSource): Boolean {
        // A size mismatch returns false at once, and `items` is closed here because the `use`
        // block below is skipped.
        if (items.size != sources.size) {
            items.close()
            return false
        }

        return items.use {
            val sourceBuilders = sources.map {
                dependencyCreator.createCastSource(it.config, remoteControlConfig)
            }

            // Two empty lists count as the same queue.
            sourceBuilders.isEmpty().let {
                if (it) return@use true
            }

            // Items are compared in order; for example, remote `[a, c]` against local `[a, b]`
            // fails at index 1. A missing item, media or content id counts as a mismatch.
            sourceBuilders.indices.all {
                items.itemAt(it)
                    ?.media
                    ?.contentId
                    ?.let { contentId ->
                        sourceBuilders[it].matchesContentId(contentId)
                    }
                    ?: false
            }
        }
    }
}
