package com.bitmovin.player.core.cast

import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.playback.PlayerState2
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaylistSources
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlin.properties.Delegates
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Internal mapping between **SourceItem** and the receiver's **CastItem ID**.
 */
internal typealias SourceCastItemIdMap = Map<ManagedSource, Int>

/**
 * Tracks mappings between **SourceItems** and their corresponding Cast receiver IDs.
 *
 * This tracker:
 * - Listens to the Cast connection state and media queue changes to refresh the mapping.
 * - Maintains a mapping between sources and Cast item IDs.
 */
internal class CastSourceTracker(
    private val castContext: CastContext,
    private val sourceProvider: PlaylistSources,
    private val store: PlayerState2,
    coroutineScope: PlayerScope2,
) : MediaQueue.Callback(), CastSourcesMapper {

    // The MediaQueue callbacks below and this collector both write sourceCastIdMapping, and every
    // write fires onMappingChanged.
    private val coroutineScope = coroutineScope.createMainScope()

    override var onMappingChanged: (() -> Unit)? = null

    /**
     * Observable property to track changes in mapping.
     * Every change invokes [onMappingChanged].
     */
    private var sourceCastIdMapping: SourceCastItemIdMap by Delegates.observable(emptyMap()) { _, _, _ ->
        onMappingChanged?.invoke()
    }

    init {
        this.coroutineScope.launch {
            store.state.connection.connectionState
                .collect {
                    when (it) {
                        ConnectionState.Connected -> {
                            // Reset mapping and update it when connected
                            sourceCastIdMapping = emptyMap()
                            // Unregistering before registering keeps a repeated Connected state
                            // from adding this callback twice.
                            reregisterCallback()
                            updateSourceMapping()
                        }

                        // The mapping is kept here; it is replaced on the next Connected or queue
                        // change.
                        ConnectionState.Disconnected -> unregisterCallback()
                        ConnectionState.Connecting, ConnectionState.Disconnecting -> {}
                    }
                }
        }
    }

    // An empty playlist never counts as mapped. Duplicate sources collapse into one key, so the
    // size check fails for them as well.
    override fun isSourcesMapped() = sourceCastIdMapping.isNotEmpty()
            && sourceCastIdMapping.size == sourceProvider.sources.size

    // Returns null for any source not in the current mapping, including every source while the
    // mapping is empty.
    override fun getCastId(source: Source) = sourceCastIdMapping[source]

    // Linear scan over the mapping; returns the first source whose item ID matches, or null.
    override fun findSourceByCastId(castId: Int) = sourceCastIdMapping.entries.find {
        it.value == castId
    }?.key

    private fun reregisterCallback() {
        val mediaQueue = castContext.getMediaQueue() ?: return
        mediaQueue.unregisterCallback(this)
        mediaQueue.registerCallback(this)
    }

    /**
     * Updates the source-to-cast mapping based on the current media queue state.
     */
    private fun updateSourceMapping() {
        // Without a media queue the current mapping is left unchanged.
        val mediaQueue = castContext.getMediaQueue() ?: return
        val sourceItems = sourceProvider.sources
        val itemIds = mediaQueue.itemIds.toTypedArray()

        // Pairing is purely by position, so a queue still loading or out of step with the playlist
        // must not produce a partial mapping.
        if (itemIds.size != sourceItems.size) {
            // Item count mismatch — clear mapping
            sourceCastIdMapping = emptyMap()
            return
        }

        // Create a new immutable mapping, pairing each source with the Cast item ID at the same queue index.
        sourceCastIdMapping = sourceItems.zip(itemIds).toMap()
    }

    private fun unregisterCallback() {
        val mediaQueue = castContext.getMediaQueue() ?: return
        mediaQueue.unregisterCallback(this)
    }

    /**
     * Cleans up listeners and resets internal state.
     */
    override fun destroy() {
        // Unregistered before clearing so a queue callback cannot refill the mapping after
        // destroy.
        unregisterCallback()
        sourceCastIdMapping = emptyMap()
        // Also stops the connection-state collector started in init.
        coroutineScope.cancel()
    }

    override fun itemsInsertedInRange(startIndex: Int, count: Int) {
        updateSourceMapping()
    }

    override fun itemsRemovedAtIndexes(indexes: IntArray) {
        updateSourceMapping()
    }

    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        updateSourceMapping()
    }

    override fun mediaQueueChanged() {
        updateSourceMapping()
    }
}
