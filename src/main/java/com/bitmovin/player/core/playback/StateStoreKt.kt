/*
 * Helpers for VolumeBufferStore: writable access, batched dispatch and the volume in effect.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.VolumeState

/**
 * Unchecked cast; throws ClassCastException unless the value is an ObservableSource.
 */
internal fun <T> ObservableValue<T>.asMutable(): ObservableSource<T> =
    this as ObservableSource<T>

internal fun VolumeBufferStore.dispatchAll(vararg actions: PlaybackAction) {
    for (action in actions) {
        dispatch(action)
    }
}

/**
 * Connected selects the remote volume; any other connection state selects the local one.
 */
internal fun VolumeBufferStore.getActiveVolume(): VolumeState =
    if (remoteConnection.value == ConnectionState.Connected) {
        remoteVolume.value
    } else {
        localVolume.value
    }
