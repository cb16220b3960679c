package app.library

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.search.ui.AppState
import app.search.ui.SearchUiState
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.EpisodeProgressBody
import fr.zenrevan.nrjnetwork.model.Podcast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * The library's episodes to resume, from the user's progress on the backend stand-in, and their
 * search.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryViewModelTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)

    /**
     * Polls up to 100 times, about 5 s with the 50 ms sleeps. Each pass drains the main looper so
     * posted work runs, then takes the flow's current value. It returns the first state that
     * passes until, or the last one read if none does.
     */
    private fun Flow<SearchUiState>.settled(until: (SearchUiState) -> Boolean): SearchUiState = runBlocking {
        var state: SearchUiState = AppState
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            state = first()
            if (until(state)) return@runBlocking state
            Thread.sleep(50)
        }
        state
    }

    /**
     * Expects a success state carrying ResumeEpisodesData; any other state fails the cast.
     */
    private fun SearchUiState.ids() =
        ((this as SearchUiState.WallUiStateSuccess<*>).data as ResumeEpisodesData).episodes.map { it.id }

    @Test
    fun resumeReadingListsTheStartedEpisodesLastPlayedFirstAndFiltersThem() {
        val session = AuthSession()
        runBlocking {
            // Episode 1001 is fully played, so it is left out. 1002, last played at 2,000,000 ms,
            // comes before 1000 at 1,000,000 ms, which gives [1002, 1000].
            service.updateEpisodeResumePoint(
                listOf(
                    EpisodeProgressBody(1000, 30_000, false, Date(1_000_000)),
                    EpisodeProgressBody(1001, 0, true, Date(3_000_000)),
                    EpisodeProgressBody(1002, 60_000, false, Date(2_000_000)),
                ),
                session.getAuthBearer(),
            )
        }
        val viewModel = LibraryViewModel(service, session, AtInternetTracker(app), app)

        // The finished episode is left out; the others come last played first.
        val resuming = viewModel.resumeEpisodesFlow.settled { it !is AppState }
        assertEquals(listOf(1002, 1000), resuming.ids())

        viewModel.searchResumingEpisode("lundi")
        assertEquals(listOf(1000), viewModel.resumeEpisodesFlow.settled { it.ids().size == 1 }.ids())
        // Resetting the search brings back the unfiltered list in the same order.
        viewModel.resetUserEpisodesResuming()
        assertEquals(listOf(1002, 1000), viewModel.resumeEpisodesFlow.settled { it.ids().size == 2 }.ids())
    }

    @Test
    fun thePodcastsTabListsThePodcastsTheUserFollows() {
        val session = AuthSession()
        runBlocking {
            // Following 101 before 100 is what sets the expected order [101, 100].
            service.createUserPodcastBookmark(101, session.getAuthBearer())
            service.createUserPodcastBookmark(100, session.getAuthBearer())
        }
        val viewModel = LibraryViewModel(service, session, AtInternetTracker(app), app)

        viewModel.loadFollowedPodcasts()
        var state = viewModel.podcastsState.value
        repeat(100) {
            // return@repeat only skips the rest of this pass; later passes stop at this check too,
            // so state stays the success it reached.
            if (state is SearchUiState.WallUiStateSuccess<*>) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            state = viewModel.podcastsState.value
        }
        // In the order they were followed.
        assertEquals(listOf(101, 100), ((state as SearchUiState.WallUiStateSuccess<*>).data as List<*>).map { (it as Podcast).id })
    }
}
