/*
 * Adapts the generic SessionManagerListener<Session> callbacks to open methods typed with
 * CastSession. Subclasses override only the events they need and receive a session that is already
 * cast. Each onSession override forwards its arguments unchanged to the matching hook.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * The suppressions cover the public open hooks and the casts in the forwarding methods.
 */
@Suppress("MemberVisibilityCanBePrivate", "UNCHECKED_CAST")
internal abstract class CastSessionAdapter : SessionManagerListener<Session> {
    /**
     * Every hook does nothing by default.
     */
    open fun sessionEnded(castSession: CastSession, errorCode: Int) { }

    open fun sessionEnding(castSession: CastSession) { }

    open fun sessionResumed(castSession: CastSession, wasSuspended: Boolean) { }

    open fun sessionResumeFailed(castSession: CastSession, errorCode: Int) { }

    open fun sessionResuming(castSession: CastSession, sessionId: String) { }

    open fun sessionStartFailed(castSession: CastSession, errorCode: Int) { }

    open fun sessionStarting(castSession: CastSession) { }

    open fun sessionSuspended(castSession: CastSession, reason: Int) { }

    /**
     * The cast throws if the session is null or is not a CastSession, and the same holds for each
     * forwarding override.
     */
    override fun onSessionEnded(session: Session?, errorCode: Int) {
        sessionEnded(session as CastSession, errorCode)
    }

    override fun onSessionEnding(session: Session?) {
        sessionEnding(session as CastSession)
    }

    override fun onSessionResumeFailed(session: Session?, errorCode: Int) {
        sessionResumeFailed(session as CastSession, errorCode)
    }

    override fun onSessionResumed(session: Session?, wasSuspended: Boolean) {
        sessionResumed(session as CastSession, wasSuspended)
    }

    override fun onSessionResuming(session: Session?, sessionId: String?) {
        // sessionId is force-unwrapped, so a null id throws before the hook runs.
        sessionResuming(session as CastSession, sessionId!!)
    }

    override fun onSessionStartFailed(session: Session?, errorCode: Int) {
        sessionStartFailed(session as CastSession, errorCode)
    }

    override fun onSessionStarting(session: Session?) {
        sessionStarting(session as CastSession)
    }

    override fun onSessionSuspended(session: Session?, reason: Int) {
        sessionSuspended(session as CastSession, reason)
    }

}
