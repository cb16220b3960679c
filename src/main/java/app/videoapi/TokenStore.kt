package app.videoapi

import androidx.lifecycle.LiveData

/**
 * Tells the video player whether the user is logged in.
 */
interface TokenStore {
    fun isLogged(): LiveData<Boolean>
}
