package app.videoapi

import android.content.Context
import player.config.VideoSourceConfiguration

/** Starts playing a video source; onFailure is called when it can't be played. */
interface VideoLauncher {
    fun launch(context: Context, configuration: VideoSourceConfiguration, onFailure: (() -> Unit)?)
}
