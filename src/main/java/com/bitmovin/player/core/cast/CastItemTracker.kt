/*
 * Tracks which queue item the cast receiver is playing and loads the matching source through the
 * sources manager. Each media status update sets the current item id, and the observable delegate
 * loads that item's source at once if the mapper is ready, or otherwise sets a pending flag. The
 * mapping listener registered at construction clears that flag and loads the current source once
 * the mapper becomes ready.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.core.source2.ManagedSource
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.properties.Delegates

internal class CastItemTracker(private val castSourcesMapper: CastSourcesMapper,
                                private val castSourcesManager: CastSourcesManager) : PlaylistStateAggregator {

    private var pendingLoad = false

    // Loads the source of a changed item right away if the mapping is ready, otherwise defers it
    private var currentItemId: Int? by Delegates.observable<Int?>(null) { _, oldValue, newValue ->
        val isReady = castSourcesMapper.isReady()
        if (oldValue != newValue && isReady) {
            pendingLoad = false
            castSourcesManager.loadSource(castSourcesMapper.getSource(newValue ?: -1))
        } else {
            // When the mapper is ready but the id is unchanged, this clears the flag; when the
            // mapper is not ready, it marks a load as pending even for an unchanged id.
            pendingLoad = !isReady
        }
    }
    private var pendingItemId = -1

    init {
        castSourcesMapper.addMappingListener(::onMappingChanged)
    }

    fun getCurrentSource(): ManagedSource {
        return castSourcesMapper.getSource(currentItemId ?: -1)
    }

    override fun handleMediaStatus(mediaClient: RemoteMediaClient?) {
        currentItemId = mediaClient?.mediaStatus?.currentItemId
    }

    fun onMappingChanged() {
        if (castSourcesMapper.isReady() && pendingLoad) {
            pendingLoad = false
            castSourcesManager.loadSource(getCurrentSource())
        }
    }

    override fun reset() {
        pendingLoad = false
        // Assigning null runs the observer too, so with a ready mapper and a non-null previous id
        // this loads getSource(-1).
        currentItemId = null
        pendingItemId = -1
    }
}
