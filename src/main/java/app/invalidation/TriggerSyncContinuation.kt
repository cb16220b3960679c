/*
 * Suspends until the database's tracker has synced its triggers.
 */
package app.invalidation

suspend fun triggerSync(database: TrackedDatabase) {
    database.tracker.syncTriggers()
}
