package app.videoapi

import androidx.compose.runtime.Composable

/**
 * What the video screen shows when the video can't be played.
 */
interface VideoNotFoundScreen {
    @Composable
    fun Content(
        message: String?,
        onDismiss: () -> Unit,
    )
}
