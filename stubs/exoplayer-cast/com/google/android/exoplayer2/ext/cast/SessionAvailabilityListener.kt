// Stand-in for ExoPlayer's cast extension SessionAvailabilityListener: told when a cast session
// starts (the CastPlayer can play) and when it ends.
package com.google.android.exoplayer2.ext.cast

interface SessionAvailabilityListener {
    fun onCastSessionAvailable()
    fun onCastSessionUnavailable()
}
