package download

import store.DownloadStore

/**
 * Schedules the profile module's queued downloads; no member of it is called yet.
 */
class DownloadScheduler(
    private val store: DownloadStore,
    private val queue: DownloadQueue,
)
