package app.main

/**
 * Whether the offline banner shows: [Hidden] while the device is online, [Visible] while offline.
 */
enum class OfflineStatus {
    Hidden,
    Visible
}
