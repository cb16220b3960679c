/*
 * Builds a PersistentEventQueue backed by a SqliteEventStore over the given database. The same
 * config is passed to both the queue and the store.
 */
package mercury.queue

import app.sqlite.EventDatabase
import app.sqlite.SqliteEventStore
import event.queue.PersistentEventQueue

object PersistentEventQueueFactory {

    fun createPersistentEventQueue(
        eventQueueConfig: EventQueueConfig,
        eventDatabase: EventDatabase
    ): PersistentEventQueue {
        return PersistentEventQueue(eventQueueConfig, SqliteEventStore(eventQueueConfig, eventDatabase))
    }
}
