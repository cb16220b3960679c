package ads

import data.UserDataSource

/**
 * Loads ads for the signed-in user; no member of it is called yet.
 */
class AdLoader(private val userDataSource: UserDataSource)
