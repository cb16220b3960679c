/*
 * Wraps a DefaultDrmSessionManager and holds an extra reference on each session it hands out.
 * Every acquired session is acquired once more and kept in a list, so it stays open after the
 * player releases its own reference. releaseSessions drops those extra references and then
 * releases the wrapped manager.
 */
package com.bitmovin.player.core.drm

import android.os.Looper
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager

internal class TrackingDrmSessionManager(
    private val manager: DefaultDrmSessionManager,
) : DrmSessionManager {

    private val sessions = mutableListOf<DrmSession>()

    fun releaseSessions() {
        sessions.run {
            forEach { it.release(null) }
            clear()
        }

        release()
    }

    override fun acquireSession(
        eventDispatcher: DrmSessionEventListener.EventDispatcher?,
        format: Format,
    ): DrmSession? {
        // A null result, meaning no session is needed, is returned unchanged and not tracked.
        return manager.acquireSession(eventDispatcher, format).also {
            it?.run {
                acquire(eventDispatcher)
                sessions.add(it)
            }
        }
    }

    override fun getCryptoType(format: Format) = manager.getCryptoType(format)

    override fun preacquireSession(
        eventDispatcher: DrmSessionEventListener.EventDispatcher?,
        format: Format?,
    ): DrmSessionManager.DrmSessionReference {
        // Always returns the empty reference, so nothing is preacquired through this wrapper.
        return DrmSessionManager.DrmSessionReference.EMPTY
    }

    override fun prepare() {
        manager.prepare()
    }

    override fun release() {
        manager.release()
    }

    override fun setPlayer(playbackLooper: Looper, playerId: PlayerId) {
        manager.setPlayer(playbackLooper, playerId)
    }
}
