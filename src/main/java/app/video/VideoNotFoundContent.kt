/*
 * Shows the video-not-found popup, passing the optional message and the dismiss callback through
 * unchanged.
 */
package app.video

import androidx.compose.runtime.Composable
import app.popup.VideoNotFoundPopup

class VideoNotFoundContent : app.videoapi.VideoNotFoundScreen {
    @Composable
    override fun Content(
        message: String?,
        onDismiss: () -> Unit,
    ) {
        VideoNotFoundPopup(message = message, onDismiss = onDismiss)
    }
}
