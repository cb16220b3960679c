// Stand-in for the video player SDK's media session service: a service that keeps the sessions it
// was given and hands controllers the session onGetSession chooses.
package com.bitmovin.player.api.media.session

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class MediaSessionService : Service() {
    private val sessions = mutableListOf<MediaSession>()

    abstract fun onGetSession(controllerInfo: ControllerInfo): MediaSession?

    fun addSession(session: MediaSession) {
        if (session !in sessions) sessions += session
    }

    fun removeSession(session: MediaSession) {
        sessions -= session
    }

    /** Controllers reach the sessions through the platform session tokens; no binder of its own. */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        sessions.clear()
        super.onDestroy()
    }
}
