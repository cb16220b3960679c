/*
 * Launches OnboardingRoute in a bare ComponentActivity and counts which of its callbacks fire. A
 * fresh Koin graph supplies it with only the preferences, the tracker and the view model. With no
 * onboarding page configured, the route must report a skip and never a close.
 */
package app.onboarding

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import app.analytics2.AtInternetTracker
import app.datastore.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingRouteTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun withoutAConfiguredPageTheOnboardingIsSkipped() {
        // Stops any Koin already running, since startKoin throws when a global Koin is already
        // started.
        stopKoin()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { AppPreferences(get()) }
                single { AtInternetTracker(get()) }
                viewModel { OnboardingViewModel(get(), get()) }
            })
        }
        var skipped = 0
        var closed = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            OnboardingRoute(Modifier, onAccountRequest = {}, onCloseOnboarding = { closed++ }, onOnboardingSkipped = { skipped++ })
        }
        // Draining the looper lets composition and the view model's work run, so the skip callback
        // has fired before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, skipped)
        assertEquals(0, closed)
    }
}
