package app.startup

import android.location.Location
import app.core.getStringLocation
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/** A location was given (onboarding's geoloc step): the user's location is used from now on. */
internal class LocationUpdateCoroutine(
    private val location: Location,
    private val viewModel: StartUpViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Timber.d("Location from onboarding: %s", getStringLocation(location))
        viewModel.saveGeolocActive(true)
    }
}
