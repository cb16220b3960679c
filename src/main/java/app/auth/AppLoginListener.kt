package app.auth

import fr.synonia.auth.api.DalnoNoLoginListener

/**
 * Keeps the app's session in step with the account module: reloads it and tells the session
 * listeners on each log in and log out.
 */
internal class AppLoginListener(private val session: AuthSession) : DalnoNoLoginListener {

    override fun onLogin(userId: String) {
        session.refreshData()
        session.notifyLoginListeners(userId)
    }

    override fun onLogout() {
        session.refreshData()
        session.notifyLogoutListeners()
    }
}
