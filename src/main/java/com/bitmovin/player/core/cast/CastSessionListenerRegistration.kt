/*
 * Registers the session listener for CastSession events for as long as this object lives and
 * removes it on dispose.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession

internal class CastSessionListenerRegistration(
    private val castContext: CastContext,
    private val castSessionManagerListener: CastSessionManagerListener,
) : Disposable {
    init {
        castContext.sessionManager.addSessionManagerListener(castSessionManagerListener, CastSession::class.java)
        // Reports a session that already exists at registration time to the listener right away.
        castContext.sessionManager.currentCastSession?.syncListenerWithSession(castSessionManagerListener)
    }

    override fun dispose() {
        castContext.sessionManager.removeSessionManagerListener(castSessionManagerListener, CastSession::class.java)
    }
}
