package app.downloads

import data.ProfileRepository

/**
 * Once the user signs out, drops what the profile recorded of their listening.
 */
class PlaybackUseCase(private val profileRepository: ProfileRepository) {

    suspend fun execute(params: Unit) {
        profileRepository.clearUserActivity()
    }
}
