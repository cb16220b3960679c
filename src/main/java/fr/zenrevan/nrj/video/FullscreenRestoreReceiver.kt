/*
 * Relays a restore-fullscreen broadcast to the owning VideoActivity: when the action matches and
 * that activity is in picture-in-picture mode, it relaunches the activity with its current video
 * URL and title.
 */
package fr.zenrevan.nrj.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

class FullscreenRestoreReceiver(
    private val activity: VideoActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.tag("VideoActivity").d("Broadcast received: ${intent?.action}")
        // The action is matched as a plain string, so a null intent or any other action is only
        // logged and otherwise ignored.
        if (intent?.action == "ACTION_RESTORE_VIDEO_FULLSCREEN") {
            Timber.tag("VideoActivity").d("ACTION_RESTORE_VIDEO_FULLSCREEN received, isInPip: ${activity.isInPictureInPictureMode}")
            if (activity.isInPictureInPictureMode) {
                // Relaunch with the current video to restore fullscreen playback
                val url = activity.videoUrl.value?.value
                val title = activity.videoTitle.value
                if (url != null) {
                    VideoActivity.launch(activity, url, title)
                }
            }
        }
    }
}
