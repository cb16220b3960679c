package app.subscription

import data.ProfileRepository

/**
 * Reports the display of a screen to the subscription tracking: each display is counted in the
 * user's profile.
 */
class SubscriptionRepository(private val api: ProfileRepository) {

    class TrackScreenParams(val screenType: ScreenType)

    suspend fun execute(params: TrackScreenParams) {
        api.recordScreen(params.screenType.name)
    }
}
