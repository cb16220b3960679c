package app.titles

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.main.MainViewModel
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Explorer tab's view model on the app's content client, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TitlesTabNavigatorTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun explorerTabShowsTheAppBrandsExplorerHomeOnceTheAppHasLoaded() {
        // The app's own client, as the app hands it (a second client's cache in the same directory
        // would clear the entry the main view model's request is writing)
        val service = GlobalContext.get().get<ApiService>()
        val tracker = AtInternetTracker(app)
        val viewModel = TitlesTabNavigator(service, AuthSession(), tracker)

        viewModel.fetchContinuation(MainViewModel(tracker))
        val state = runBlocking {
            var state: ExplorerState = ExplorerLoading
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                state = viewModel.uiState(isLoading = false, showOffline = true).first()
                if (state !is ExplorerLoading) return@runBlocking state
                Thread.sleep(50)
            }
            state
        }
        val content = state as ExplorerContent
        assertEquals("cfm_explorer", content.screen.analyticId)
        assertEquals(true, content.isOfflineBannerVisible)
        // While the app itself is loading, the tab stays on its loading state.
        assertEquals(ExplorerLoading, runBlocking { viewModel.uiState(isLoading = true, showOffline = false).first() })
    }
}
