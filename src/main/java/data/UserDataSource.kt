package data

import app.session.SessionProvider

/**
 * The signed-in user as the account session knows them.
 */
class UserDataSource(private val sessionProvider: SessionProvider) {

    fun currentUserId(): String? =
        if (sessionProvider.isUserCurrentlyLogged) sessionProvider.getCurrentUserId() else null

    fun subscriptions(): List<Int> =
        if (sessionProvider.isUserCurrentlyLogged) sessionProvider.currentSubscriptions else emptyList()
}
