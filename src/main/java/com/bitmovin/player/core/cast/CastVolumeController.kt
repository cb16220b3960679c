/*
 * Keeps the volume and mute of the active Cast session in step with the player's state store, in
 * both directions. Store volume changes are pushed to the session. Each time the connection
 * becomes `Connected`, a Cast listener is attached to the current session and a sync runs; after
 * that, remote volume changes are pulled back into the store and raise muted or unmuted events.
 * All collection runs in a main-thread scope derived from the session scope, and `dispose` cancels
 * that scope.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.VolumeState
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlayerState2
import com.bitmovin.player.core.scope.SessionScope
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.IOException

internal class CastVolumeController(
    coroutineScope: SessionScope,
    private val store: PlayerState2,
    private val eventEmitter: PlayerEventSource,
    private val castContext: CastContext,
) : Disposable {

    private val scope = coroutineScope.createMainScope()
    /**
     * Runs on each remote volume or mute change from the session it was added to.
     */
    private val castListener = object : Cast.Listener() {
        override fun onVolumeChanged() = syncWithCastSession()
    }

    private var volumeState: VolumeState? = null
    /**
     * The last mute state read from the session. It starts as false, so a first sync with a muted
     * receiver emits `Muted`.
     */
    private var muted = false

    init {
        // Only `Connected` values reach this block, which attaches the listener to the session
        // present at that moment and then pulls its current state.
        VolumeChangeFlow(store.state.connection.flow)
            .onEach {
                castContext.getCurrentCastSession()?.addCastListener(castListener)

                syncWithCastSession()
            }
            .launchIn(scope)

        store.state.volume.flow
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    private fun processVolumeChange(volume: VolumeState) {
        // Without a current session, the store change is not pushed anywhere.
        val session = castContext.getCurrentCastSession() ?: return

        // The level is treated as a percentage: a level of 40 is sent as 0.4. Writing only when
        // the value differs avoids echoing the session's own reported value back to it.
        if (session.volumePercent() != volume.level) {
            try {
                session.volume = volume.level / 100.0
            } catch (e: IOException) {
                // The remote volume stays unchanged on failure
            }
        }

        if (session.isMute != volume.muted) {
            try {
                session.isMute = volume.muted
            } catch (e: IOException) {
                // The remote mute state stays unchanged on failure
            }
        }

        this.volumeState = volume
    }

    private fun syncRemoteVolume(session: CastSession, volumeState: VolumeState) {
        // The session's percentage overwrites the store level whenever they differ.
        if (volumeState.level != session.volumePercent()) {
            store.dispatch(PlaybackAction.SetRemoteVolume(session.volumePercent()))
        }
    }

    private fun syncMute(session: CastSession, volumeState: VolumeState) {
        val prevMuted = muted
        muted = session.isMute

        if (volumeState.muted != session.isMute) {
            if (session.isMute) {
                store.dispatch(PlaybackAction.Reset)
            } else {
                store.dispatch(PlaybackAction.Destroy)
            }
        }

        // Events fire only when the session's mute state differs from the previous sync, so
        // repeated callbacks with the same state stay silent.
        if (muted != prevMuted) {
            if (muted) {
                eventEmitter.emit(PlayerEvent.Muted())
            } else {
                eventEmitter.emit(PlayerEvent.Unmuted())
            }
        }
    }

    private fun syncWithCastSession() {
        val session = castContext.getCurrentCastSession() ?: return
        val volumeState = store.state.volume.value

        syncRemoteVolume(session, volumeState)
        syncMute(session, volumeState)
    }

    /**
     * The listener is removed only from the session current at disposal time.
     */
    override fun dispose() {
        scope.cancel()
        castContext.getCurrentCastSession()?.removeCastListener(castListener)
    }
}

/** Forwards only [ConnectionState.Connected] values of [upstream]. */
private class VolumeChangeFlow(private val upstream: Flow<ConnectionState>) : Flow<ConnectionState> {
    /**
     * Every other connection state is dropped without being forwarded.
     */
    override suspend fun collect(collector: FlowCollector<ConnectionState>) {
        upstream.collect {
            when (it) {
                ConnectionState.Connected -> collector.emit(it)
                else -> Unit
            }
        }
    }
}
