// Stand-in for the video player SDK's player configuration: the licence key and playback settings.
package com.bitmovin.player.api

data class PlayerConfig(
    val key: String? = null,
    val playbackConfig: PlaybackConfig = PlaybackConfig()
)
