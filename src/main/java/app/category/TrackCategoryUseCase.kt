package app.category

import data.ProfileRepository

/**
 * Counts in the profile each tap on a podcast or web radio category.
 */
class TrackCategoryUseCase(private val profileRepository: ProfileRepository) {

    class Params(val categoryName: String, val type: TrackCategoryType)

    suspend fun execute(params: Params) {
        profileRepository.recordCategory(params.categoryName, params.type.name)
    }
}
