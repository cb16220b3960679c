package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.scope.PlayerScope2
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Wraps the [mediaQueue] and lets callers wait for items that are not loaded yet.
 */
internal class MediaQueueWrapper(
    private val mediaQueue: MediaQueue,
    private val coroutineScope: PlayerScope2,
) : MediaQueue.Callback(), CastItemSource {
    private val scope = coroutineScope.createMainScope("MediaQueueWrapper")
    /**
     * No capacity argument, so each send suspends until the index is received and passed on to
     * waiting getItemAsync callers.
     */
    private val indexChannel = Channel<Int>()
    private val updatedIndexes = MutableSharedFlow<Int>()

    init {
        mediaQueue.registerCallback(this)
        scope.launch {
            for (updated in indexChannel) updatedIndexes.emit(updated)
        }
    }

    override val itemCount: Int
        get() = mediaQueue.itemCount

    /**
     * Closing the channel ends pending receives with an exception; cancelling the scope drops
     * sends still waiting for a receiver.
     */
    fun release() {
        mediaQueue.unregisterCallback(this)
        indexChannel.close()
        scope.cancel()
    }

    /**
     * The queue is read on the main dispatcher. A null item at a valid index means it is not
     * loaded yet, and the caller waits for its update.
     */
    override suspend fun getItemAsync(index: Int): MediaQueueItem? = withContext(coroutineScope.dispatchers.main) {
        val item = mediaQueue.getItemAtIndex(index)
        when {
            // If we already have the item, return it immediately.
            item != null -> return@withContext item

            // Guard against invalid indices, before attempting to read the item below.
            // Return null to indicate that the item is not available.
            index < 0 || index >= mediaQueue.itemCount -> return@withContext null
        }
        // Otherwise wait until this index is reported as updated
        // Every waiter sees every update, so updates for other indexes reach their own waiters.
        val update = scope.async(start = CoroutineStart.UNDISPATCHED) { updatedIndexes.first { it == index } }
        try {
            update.await()
        } finally {
            update.cancel()
        }

        // Read again after the update, since the item is only in the queue's cache once reported.
        return@withContext mediaQueue.getItemAtIndex(index)
    }

    override fun close() {
        release()
    }

    override fun itemsInsertedInRange(startIndex: Int, count: Int) {
        // Do nothing
    }

    override fun itemsReloaded() {
        // Do nothing
    }

    override fun itemsRemovedAtIndexes(indexes: IntArray) {
        // Do nothing
    }

    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        // Sent from a coroutine because a send suspends until received, and the callback must
        // return without waiting.
        scope.launch {
            indexes.forEach {
                indexChannel.send(it)
            }
        }
    }

    override fun mediaQueueChanged() {
        // Do nothing
    }

    override fun mediaQueueWillChange() {
        // Do nothing
    }
}
