package playback

import store.PlaybackStore

/**
 * Syncs the recorded listening; no member of it is called yet.
 */
class PlaybackSync(
    private val store: PlaybackStore,
    private val tracker: PlaybackTracker,
)
