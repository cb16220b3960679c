package app.videoapi

import android.app.Activity

/**
 * Opens the account screens for the video player.
 */
interface SessionStore {
    fun openAccount(activity: Activity)
}
