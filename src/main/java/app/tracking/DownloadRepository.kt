package app.tracking

import data.ProfileRepository

/**
 * Records in the profile that the user created their account in the app.
 */
class DownloadRepository(private val profileRepository: ProfileRepository) {

    suspend fun execute(params: Unit) {
        profileRepository.markAccountCreated()
    }
}
