package app.videoapi

import android.app.Activity

/** What the video player asks of the app's account: opening the user's account screen. */
interface SessionStore {
    fun openAccount(activity: Activity)
}
