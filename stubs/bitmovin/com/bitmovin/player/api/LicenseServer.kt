// Stand-in for the video player SDK's licence server: it always refuses, so no key unlocks playback.
package com.bitmovin.player.api

internal object LicenseServer {
    fun authenticate(key: String?, packageName: String): Boolean = false
}
