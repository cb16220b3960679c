/*
 * Builds ExpandedPlayerRestarter for a show id, with AppPreferences, AuthSession,
 * AtInternetTracker and a TaggerRepository with an empty list, then waits for its uiState to leave
 * LoadingState. Id 400 gives a ContentState with episodes, and 999999 gives an ErrorState with
 * status 404. The second test sets up a failed view model, calls loadMore with content taken from
 * the found show, and checks that the state afterwards equals that content.
 */
package app.radio.ui

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.tracking.TaggerRepository
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The radio show detail route's view model, as the route builds it, against the backend stand-in:
 * the show with its episodes, or the server's error; a reload behind the shown show keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class RadioShowDetailViewModelTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)

    private fun viewModel(id: Int) =
        ExpandedPlayerRestarter(service, AppPreferences(app), AuthSession(), AtInternetTracker(app), TaggerRepository(app, emptyList()), id)

    /**
     * Polls up to 100 times, 50 ms apart. On timeout it returns whatever uiState holds, so a view
     * model that is still loading fails at the caller's cast, not inside this helper.
     */
    private fun ExpandedPlayerRestarter.settled(): PendingResult {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Compares by equality against LoadingState, so either content or an error ends the
            // wait.
            if (uiState.value != LoadingState) return uiState.value
            Thread.sleep(50)
        }
        return uiState.value
    }

    @Test
    fun radioShowDetailLoadsTheShowOrEndsInTheServersError() {
        val show = viewModel(400).settled() as ContentState
        assertEquals("Le Morning Show", show.radioShowDetail.name)
        assertEquals(true, show.radioShowDetail.episodes?.isNotEmpty())

        assertEquals(404, (viewModel(999999).settled() as ErrorState).error.status)
    }

    @Test
    fun reloadingBehindTheShownShowKeepsItWhenTheLoadFails() {
        val missing = viewModel(999999)
        missing.settled()
        // The detail comes from a second view model. The missing one starts from its ErrorState,
        // and only loadMore can bring this content into its state.
        val shown = ContentState(viewModel(400).settled().let { (it as ContentState).radioShowDetail })
        missing.loadMore(shown)
        // This is a fixed 40-round wait of about two seconds with no early exit, because the
        // expected state may already hold before the failing load has finished.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(shown, missing.uiState.value)
    }
}
