/*
 * Stores a download state per stream key in a concurrent map keyed by streamKey.toKey(). A missing
 * key reads as NotDownloaded, and setting NotDownloaded removes the entry, so only other states
 * are kept; clear resets every key at once.
 */
package com.bitmovin.player.core.download2

import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import java.util.concurrent.ConcurrentHashMap

internal open class OfflineOptionStateStore {
    private val states: ConcurrentHashMap<String, OfflineOptionEntryState> = ConcurrentHashMap()

    fun getState(streamKey: StreamKey): OfflineOptionEntryState {
        return states[streamKey.toKey()] ?: OfflineOptionEntryState.NotDownloaded
    }

    fun setState(streamKey: StreamKey, entryState: OfflineOptionEntryState) {
        when (entryState) {
            OfflineOptionEntryState.NotDownloaded -> states.remove(streamKey.toKey())
            else -> states[streamKey.toKey()] = entryState
        }
    }

    open fun clear() {
        states.clear()
    }
}
