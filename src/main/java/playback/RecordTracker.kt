package playback

/**
 * Whether the listening record of the current media was already reported; a new record clears it.
 */
class RecordTracker {
    var isSent: Boolean = false
}
