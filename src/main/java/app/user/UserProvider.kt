package app.user

import data.UserDataSource

/**
 * The user the session manager keeps the profile of: the signed-in user's id, null when signed out.
 */
class UserProvider(private val userDataSource: UserDataSource) {

    fun getCurrentUser(): String? = userDataSource.currentUserId()
}
