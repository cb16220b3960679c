/*
 * Receives messages from the web player UI's JavaScript side: synchronous messages either report
 * the close button's visibility back through the message handler or close the player, recording a
 * close event first when tracking data is present.
 */
package app.player.ui

import android.app.Activity
import android.webkit.JavascriptInterface
import androidx.compose.runtime.MutableState
import app.video.VideoTrackingListener
import com.bitmovin.player.ui.CustomMessageHandler
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import timber.log.Timber

@Suppress("unused") // Methods are called from JavaScript context
class WebMessageBridge(
    val closeButtonVisible: MutableState<Boolean>,
    val messageHandler: MutableState<CustomMessageHandler?>,
    val trackingProps: VideoTrackingProps?,
    val activity: Activity?,
    val trackingListener: VideoTrackingListener
) {

    @JavascriptInterface
    fun sendAsynchronous(message: String, data: String?) {
        Timber.d("Received async message: $message, data: $data")
    }

    @JavascriptInterface
    fun sendSynchronous(message: String, data: String?): String? {
        Timber.d("Received sync message: $message, data: $data")

        // The reply goes out as a separate message rather than as a return value; a null handler
        // drops it.
        if (message == "closeButtonReady") {
            val visible = closeButtonVisible.value
            Timber.d("Close button ready, sending visibility: $visible")
            messageHandler.value?.sendMessage("setCloseButtonVisible", if (visible) "true" else "false")
        } else if (message == "closePlayer") {
            Timber.d("Close player requested")

            trackingProps?.let { props ->
                trackingListener.onVideoClose(
                    props.avContentId,
                    props.avContent
                )
            }
            // Tracking runs before finish, so a null activity leaves the screen open yet the close
            // is still tracked.
            activity?.finish()
        }
        return null
    }
}
