package app.videoapi

import android.content.Context
import player.config.VideoSourceConfiguration

/**
 * Starts a video; onFailure runs when it can't be started.
 */
interface VideoLauncher {
    fun launch(
        context: Context,
        configuration: VideoSourceConfiguration,
        onFailure: (() -> Unit)?,
    )
}
