// Stand-in for the video player SDK's playback configuration.
package com.bitmovin.player.api

data class PlaybackConfig(
    val handleAudioFocus: Boolean = false,
    val handleAudioBecomingNoisy: Boolean = false
)
