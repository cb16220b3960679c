package ads

import data.ProfileRepository

/**
 * Plays ads with the user's profile; no member of it is called yet.
 */
class AdPlayer(private val profileRepository: ProfileRepository)
