package store

/**
 * The profile module's listening kept on the device; no member of it is called yet.
 */
class PlaybackStore
