package download

import store.DownloadStore

/**
 * Runs the profile module's queued downloads; no member of it is called yet.
 */
class DownloadManager(
    private val store: DownloadStore,
    private val queue: DownloadQueue,
)
