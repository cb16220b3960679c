/*
 * Resolves sources by combining the store's source ids with the registry's source list. The store
 * decides which source is active and the order of `sources`, and the registry supplies the
 * objects.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.core.playback.PlaybackState

internal class StoreSourceProvider(
    private val store: PlaybackState,
    private val sourceRegistry: SourceRegistry
): SourceProvider {
    override val pendingSource: ManagedSource?
        get() {
            val activeSourceId = store.playbackState.activeSourceId.value
            return getPendingSourceById(activeSourceId)
        }

    override val activeSource
        get() = pendingSource ?: error("There is no active source")

    override fun getSourceById(id: String): ManagedSource {
        // `first` throws when no source has this id, so `sources` throws if the store lists an id
        // that the registry lacks.
        return sourceRegistry.sourceList.first { it.id == id }
    }

    override fun getPendingSourceById(id: String): ManagedSource? {
        return sourceRegistry.sourceList.find { it.id == id }
    }

    override val sources: List<ManagedSource>
        get() {
            val sourceIds = store.playbackState.sourceIds.value
            return sourceIds.map { getSourceById(it) }
        }
}
