/*
 * Defines the playback commands as a sealed hierarchy, so a `when` over PlaybackAction2 can cover
 * every case without an else branch. Commands that carry a value are data classes and compare by
 * content, while commands without parameters are single shared objects.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.core.connection.ConnectionState

internal sealed class PlaybackAction2 : Action() {
    /**
     * Local and remote volume are separate actions, and each carries an Int with no range check
     * here.
     */
    data class SetLocalVolume(val volume: Int) : PlaybackAction2()
    data class SetRemoteVolume(val volume: Int) : PlaybackAction2()
    object Stop : PlaybackAction2()
    object Reset : PlaybackAction2()
    object Idle : PlaybackAction2()
    object Destroy : PlaybackAction2()
    data class SetRemoteConnection(val remoteConnection: ConnectionState) : PlaybackAction2()
    data class SetAppInBackground(val isAppInBackground: Boolean) : PlaybackAction2()
    object Release : PlaybackAction2()
    data class SetStartupThreshold(val threshold: Double) : PlaybackAction2()
    data class SetRestartThreshold(val threshold: Double) : PlaybackAction2()
    data class SetForwardTargetBufferLevel(val level: Double) : PlaybackAction2()
    data class SetBackwardTargetBufferLevel(val level: Double) : PlaybackAction2()
}
