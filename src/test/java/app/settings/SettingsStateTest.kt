/*
 * Builds SettingsViewModel with AppPreferences, a SubscriptionRepository over ProfilePreferences,
 * and an AtInternetTracker initialised for nrj, then waits until its state leaves the AppState
 * object. With nothing stored, that state is a SearchUiState.Error with status -1. The continuous
 * reading test saves a value through one view model and reads it back from a new one built on the
 * same application, so the value lives in app storage and not in the view model.
 */
package app.settings

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.datastore.AppPreferences
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.subscription.SubscriptionRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import data.ProfilePreferences
import data.ProfileRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsStateTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun settingsViewModel(): SettingsViewModel {
        // The push token the view model asks for needs a Firebase app; nothing here reaches its server.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("local").setApiKey("local").build())
        }
        val viewModel = SettingsViewModel(
            AppPreferences(app),
            SubscriptionRepository(ProfileRepository(ProfilePreferences(app))),
            AtInternetTracker(app).apply { initSDK("nrj", 1) },
        )
        // Waits up to ten seconds of wall time. On timeout it returns the view model still in
        // AppState instead of failing here.
        val deadline = System.currentTimeMillis() + 10_000
        // === checks identity with the AppState object itself.
        while (viewModel.state.value === AppState && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel
    }

    /**
     * The !! throws if the state is still null after the wait.
     */
    private fun settingsState(): SearchUiState = settingsViewModel().state.value!!

    /**
     * Returns silently on timeout, the same way as the wait above, and leaves each caller's
     * assertion to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun withNoStoredConfigurationTheSettingsShowTheError() {
        val state = settingsState()

        assertTrue(state is SearchUiState.Error)
        assertEquals(-1, (state as SearchUiState.Error).error.status)
    }

    @Test
    fun theContinuousReadingSwitchIsKeptForTheNextVisit() {
        val first = settingsViewModel()
        // Waiting for true first makes sure the initial value has been read before the save, so
        // the false below is not followed by that first read.
        idleUntil { first.onContinuousReadingStateFlow.value == true }
        first.saveOnContinuousReadingState(false)
        idleUntil { first.onContinuousReadingStateFlow.value == false }
        assertEquals(false, first.onContinuousReadingStateFlow.value)

        val next = settingsViewModel()
        idleUntil { next.onContinuousReadingStateFlow.value == false }
        assertEquals(false, next.onContinuousReadingStateFlow.value)
    }
}
