package fr.synonia.auth.api

/**
 * Told when the user logs in or out through the library.
 */
interface DalnoNoLoginListener {
    fun onLogin(userId: String)

    fun onLogout()
}
