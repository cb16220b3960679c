/*
 * Lets VideoActivity continue only once no Cast session is active. Any session that starts or
 * resumes during this phase is ended at once. The resulting end callback then hands control back
 * through proceedAfterCastGuard, as do failed resumes and failed starts, each passing the same
 * sessionManager. The in-between callbacks do nothing and wait for one of those final outcomes.
 */
package app.player.ui

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import fr.zenrevan.nrj.video.VideoActivity
import timber.log.Timber

class CastGuardListener(
    private val videoActivity: VideoActivity,
    private val sessionManager: SessionManager
) : SessionManagerListener<CastSession> {

    override fun onSessionEnded(session: CastSession, error: Int) {
        Timber.tag("VideoActivity").d("Cast guard: session ended — proceeding")
        videoActivity.proceedAfterCastGuard(sessionManager)
    }

    override fun onSessionEnding(session: CastSession) {
        // Wait for resolution
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        Timber.tag("VideoActivity").d("Cast guard: session resume failed — proceeding")
        videoActivity.proceedAfterCastGuard(sessionManager)
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        Timber.tag("VideoActivity").d("Cast guard: session resumed — disconnecting")
        // Ending here leads to onSessionEnded, which is where the activity proceeds. The false
        // argument asks the framework not to stop casting on the receiver.
        sessionManager.endCurrentSession(false)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        // Wait for resolution
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        // Proceeds just like a failed resume, so a failed start never leaves the activity waiting.
        videoActivity.proceedAfterCastGuard(sessionManager)
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        Timber.tag("VideoActivity").d("Cast guard: session started during init — disconnecting")
        sessionManager.endCurrentSession(false)
    }

    override fun onSessionStarting(session: CastSession) {
        // Wait for resolution
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        // Wait for resolution
    }
}
