/*
 * Small CastContext lookups for the current session, its remote media client and that client's
 * queue. Only getCurrentCastSession requires the session to be connected; the other two return
 * whatever the current session holds.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal fun CastContext.getCurrentCastSession(): CastSession? {
    return sessionManager.currentCastSession?.takeIf { it.isConnected }
}

internal fun CastContext.getRemoteMediaClient(): RemoteMediaClient? {
    return sessionManager.currentCastSession?.remoteMediaClient
}

internal fun CastContext.getMediaQueue(): MediaQueue? {
    return getRemoteMediaClient()?.mediaQueue
}
