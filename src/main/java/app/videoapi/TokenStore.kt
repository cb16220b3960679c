package app.videoapi

import androidx.lifecycle.LiveData

/** Whether the user is logged in, as the video player watches it. */
interface TokenStore {
    fun isLogged(): LiveData<Boolean>
}
