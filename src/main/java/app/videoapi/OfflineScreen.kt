package app.videoapi

import androidx.compose.runtime.Composable

/**
 * What the video screen shows in place of the video while playback is not allowed.
 */
interface OfflineScreen {
    @Composable
    fun Content()
}
