package app.search.ui

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.SearchAutoComplete
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The search screen's view model, built as its Koin definition builds it, against the backend
 * stand-in: suggestions, results with auto-completion, no result, the episode filter and paging.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)
    private val viewModel = SearchViewModel(service, AuthSession(), AtInternetTracker(app))
    private val screen = CoroutineScope(Dispatchers.Unconfined)

    // The screen collects the status; answers arrive on the main looper after the 250 ms debounce.
    private fun settled(done: (SearchDisplayableResult) -> Boolean): SearchDisplayableResult {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val state = viewModel.searchStatus.value
            if (state is SearchUiState.WallUiStateSuccess<*>) {
                val result = state.data as SearchDisplayableResult
                if (done(result)) return result
            }
            Thread.sleep(20)
        }
        throw AssertionError("no answer: ${viewModel.searchStatus.value}")
    }

    @Test
    fun suggestionsThenTypedResultsThenNoResult() {
        screen.launch { viewModel.searchStatus.collect {} }
        viewModel.clearData()
        val suggestions = settled { it.isSuggestion }
        assertEquals(listOf("Morning", "Love", "Dance", "Blague"), suggestions.results)

        // While typing, the auto-completion comes first, then every type that holds the word.
        SearchTextHandler(viewModel, 0).invoke("love")
        val typed = settled { it.search == "love" }
        assertTrue(typed.results.first() is SearchAutoComplete)
        val found = typed.results.filterIsInstance<IncludedContent>()
        assertEquals(3, found.size)
        assertEquals(setOf("webradio", "radioshow", "mixtape"), typed.filters.toSet())
        assertFalse(typed.isSuggestion)

        // A word that matches nothing: no results and no page to come, the no-result screen's case.
        SearchTextHandler(viewModel, 1).invoke("zzqx")
        val none = settled { it.search == "zzqx" }
        assertTrue(none.results.isEmpty())
        assertFalse(none.moreToLoad)
        screen.cancel()
    }

    @Test
    fun episodeFilterKeepsEpisodesAndLoadMoreAddsTheNextPage() {
        screen.launch { viewModel.searchStatus.collect {} }
        SearchTextHandler(viewModel, 1).invoke("e")
        val first = settled { it.search == "e" }
        // 21 matches, 20 a page: one more page to load.
        assertEquals(20, first.results.size)
        assertEquals(21, first.numItemToDisplay)
        assertTrue(first.moreToLoad)
        viewModel.loadMore()
        assertEquals(21, settled { it.results.size == 21 && !it.loadMorePending }.results.size)

        viewModel.filter("episode")
        val episodes = settled { it.filterUsed == "episode" }
        assertTrue(episodes.results.isNotEmpty() && episodes.results.all { it is Episode })
        assertTrue(episodes.shouldDisplayPeriodButton)
        screen.cancel()
    }
}
