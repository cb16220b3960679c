/*
 * Checks that two wall view models load their wall from the content API, with the backend that
 * BackendTest runs for the class. Each test builds a view model on the shared API service and
 * polls its state with settled until loading ends. It then casts the state to a successful wall
 * and checks the analytic id and that the wall has items. Koin is stopped and restarted with a
 * single tracker around each test.
 */
package app.wall

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.search.ui.AppState
import app.search.ui.SearchUiState
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.WallType
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The dynamic walls' view models load their wall from the content API (backend stand-in). */
@RunWith(RobolectricTestRunner::class)
class WallViewModelsTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)

    @Before
    fun startKoinWithTracker() {
        // Koin refuses a second start while one is running, so any earlier context is stopped
        // first.
        stopKoin()
        startKoin { modules(module { single { AtInternetTracker(app).apply { initSDK("nrj", 1) } } }) }
    }

    @After
    fun stopKoinAfter() {
        stopKoin()
    }

    /**
     * Idles the main looper and polls up to 200 times, 50 ms apart, so for about 10 s. A null
     * state or an AppState counts as unsettled, and the last read is returned even then.
     */
    private fun settled(read: () -> SearchUiState?): SearchUiState? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = read()
            if (state != null && state !is AppState) return state
            Thread.sleep(50)
        }
        return read()
    }

    /**
     * Any other state, null included, makes the cast throw and the test fail.
     */
    private fun SearchUiState?.wall() = (this as SearchUiState.WallUiStateSuccess<*>).data as ApiWall<*>

    @Test
    fun mixtapeWallShowsTheMixtapesWall() {
        val viewModel = MixtapeWallViewModel(service, WallRequest(mutableListOf(), WallType.Mixtape), false, AppPreferences(app), AuthSession())

        val wall = settled { viewModel.state.value }.wall()
        assertEquals("wall_mixtapes", wall.meta?.analyticId)
        assertTrue(wall.data.isNotEmpty())
    }

    @Test
    fun podcastWallShowsThePodcastsWall() {
        val viewModel = PodcastWallViewModel(service, WallRequest(mutableListOf(), WallType.Podcast), false, AppPreferences(app), AuthSession())

        // This model exposes uiState, where the mixtape model's property is named state.
        val wall = settled { viewModel.uiState.value }.wall()
        assertEquals("wall_podcasts", wall.meta?.analyticId)
        assertTrue(wall.data.isNotEmpty())
    }
}
