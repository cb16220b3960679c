/*
 * Maps cast session lifecycle callbacks to remote connection states in the store and to player
 * events. Starting dispatches Connecting and emits CastWaitingForDevice, and a started session
 * dispatches Connected and emits CastStarted with the device value. Ending dispatches
 * Disconnecting and emits the private CastStopping event, and an ended session reports any
 * non-success code, then dispatches Disconnected and emits CastStopped. Failures to start or
 * resume only report their non-success error codes.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.events.PlayerListenerBridge
import com.bitmovin.player.core.playback.PlaybackAction2
import com.bitmovin.player.core.playback.PlayerState2
import com.bitmovin.player.event.PrivateCastEvent
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session

internal class CastSessionListener(
    private val store: PlayerState2,
    private val eventEmitter: PlayerEventSource,
    private val castEventEmitter: PlayerListenerBridge,
) : CastSessionAdapter() {
    override fun sessionEnding(castSession: CastSession) {
            store.dispatch(PlaybackAction2.SetRemoteConnection(ConnectionState.Disconnecting))
            // Disconnecting is dispatched first, so CastStopping listeners such as the playback
            // coordinator already see that connection state.
            castEventEmitter.emit(PrivateCastEvent.CastStopping)
    }

    override fun sessionStarting(castSession: CastSession) {
        store.dispatch(PlaybackAction2.SetRemoteConnection(ConnectionState.Connecting))
        // The payload's first value is always 0.0, and the device value is null when the session
        // has no cast device.
        eventEmitter.emit(PlayerEvent.CastWaitingForDevice(CastPayload(0.0, castSession.castDevice?.k)))
    }

     override fun sessionEnded(castSession: CastSession, error: Int) {
        // A SUCCESS code marks a normal end, so only other codes produce an error report, while
        // the disconnect and CastStopped happen either way.
        if (error != CastStatusCodes.SUCCESS) {
            EmptyStateScreen.reportCastError(eventEmitter, error)
        }
        store.dispatch(PlaybackAction2.SetRemoteConnection(ConnectionState.Disconnected))
        eventEmitter.emit(PlayerEvent.CastStopped())
    }

    override fun sessionStartFailed(castSession: CastSession, error: Int) {
        if (error != CastStatusCodes.SUCCESS) {
            EmptyStateScreen.reportCastError(eventEmitter, error)
        }
    }

    override fun sessionResumeFailed(castSession: CastSession, error: Int) {
        if (error != CastStatusCodes.SUCCESS) {
            EmptyStateScreen.reportCastError(eventEmitter, error)
        }
    }

    override fun onSessionStarted(session: Session?, sessionId: String?) {
        // Connected is dispatched before CastStarted, so listeners handling that event, such as
        // the playlist load in the coordinator, see a connected state.
        store.dispatch(PlaybackAction2.SetRemoteConnection(ConnectionState.Connected))
        eventEmitter.emit(PlayerEvent.CastStarted((session as CastSession).castDevice?.k))
    }
}
