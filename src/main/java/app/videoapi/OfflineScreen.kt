package app.videoapi

import androidx.compose.runtime.Composable

/** The screen the video player shows while the device is offline. */
interface OfflineScreen {
    @Composable
    fun Content()
}
