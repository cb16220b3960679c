package app.user

import data.ProfilePreferences
import data.ProfileRepository
import data.UserDataSource

/**
 * Brings the relationship profile in line with the current user: their id and the newsletters
 * they take, or none once signed out.
 */
class UpdateUserUseCase(
    private val userDataSource: UserDataSource,
    private val profileRepository: ProfileRepository,
    private val profilePreferences: ProfilePreferences,
) {

    class Params(val user: String?)

    suspend fun execute(params: Params) {
        if (params.user == null && profilePreferences.userId == null) return
        val subscriptions = if (params.user == null) emptyList() else userDataSource.subscriptions()
        profileRepository.setUser(params.user, subscriptions)
    }
}
