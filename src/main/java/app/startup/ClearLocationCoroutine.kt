package app.startup

import kotlinx.coroutines.CoroutineScope

/** No location was given (onboarding's geoloc step): the user's location is no longer used. */
internal class ClearLocationCoroutine(
    private val viewModel: StartUpViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.saveGeolocActive(false)
    }
}
