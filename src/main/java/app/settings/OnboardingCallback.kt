/*
 * Handles an onboarding result for the start-up view model, with kind deciding how the untyped
 * value is read and which view-model steps run. Location results also start a coroutine that
 * updates or clears the stored location before the location state is set.
 */
package app.settings

import android.location.Location
import app.startup.ClearLocationCoroutine
import app.startup.LocationUpdateCoroutine
import app.startup.StartUpViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class OnboardingCallback(private val viewModel: StartUpViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                viewModel.checkConsentForAtInternet()
            }
            1 -> {
                // The cast throws if the value is not a Boolean; the value is only logged, and
                // onboarding finishes either way.
                val b = value as Boolean
                Timber.d("Login result from onboarding: logged=$b")
                viewModel.onboardingFinished()
            }
            2 -> {
                val location = value as Location?
                if (location != null) {
                    // launch returns at once on Dispatchers.Default, so the location state below
                    // is set before the update coroutine has run.
                    CoroutineScope(Dispatchers.Default).launch(block = LocationUpdateCoroutine(location, viewModel))
                } else {
                    viewModel.resetAirShipGeoloc()
                    CoroutineScope(Dispatchers.Default).launch(block = ClearLocationCoroutine(viewModel))
                }
                viewModel.locationState.value = location
            }
            else -> {
                val isCompleted = value as Boolean
                // Onboarding is shown only while it is not completed: true hides it and false
                // shows it.
                viewModel.showOnboardingState.value = !isCompleted
            }
        }
    }
}
