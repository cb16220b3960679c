package app.session

/**
 * Told by the session provider when the user logs in, logs out or signs up.
 */
interface SessionListener {
    fun onUserLoggedIn(userId: String)

    fun onUserLoggedOut()

    fun onUserSignedUp()
}
