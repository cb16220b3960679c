package app.videoapi

import androidx.compose.runtime.Composable

/** What the video player shows when a video can't be found, with its message. */
interface VideoNotFoundScreen {
    @Composable
    fun Content(message: String?, onDismiss: () -> Unit)
}
