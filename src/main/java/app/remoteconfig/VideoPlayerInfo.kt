/*
 * Carries the player license key as read from config, possibly null.
 */
package app.remoteconfig

data class VideoPlayerInfo(
    val bitmovinLicenseKeyB64: String?,
)
