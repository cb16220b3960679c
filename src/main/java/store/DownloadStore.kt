package store

/**
 * The profile module's downloads kept on the device; no member of it is called yet.
 */
class DownloadStore
