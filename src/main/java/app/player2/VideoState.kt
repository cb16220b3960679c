/*
 * Closed set of player states, each tied to the video URL it concerns; an error's message may be
 * null.
 */
package app.player2

import player.config.VideoUrl

sealed class VideoState {

    data class Buffering(val url: VideoUrl) : VideoState()

    data class Error(
        val url: VideoUrl,
        val errorMessage: String?
    ) : VideoState()

    data class Paused(val url: VideoUrl) : VideoState()

    data class Playing(val url: VideoUrl) : VideoState()
}
