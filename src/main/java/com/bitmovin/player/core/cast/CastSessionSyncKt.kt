package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastSession

/**
 * Calls the matching callback of the given [CastSessionManagerListener]
 * depending on the connection state of this [CastSession].
 */
internal fun CastSession.syncListenerWithSession(castSessionManagerListener: CastSessionManagerListener) {
    // Connecting is checked first; a session that is neither connecting nor connected triggers no
    // callback.
    when {
        isConnecting -> castSessionManagerListener.sessionStarting(this)
        isConnected -> castSessionManagerListener.handleSessionStarted(this, "")
    }
}
