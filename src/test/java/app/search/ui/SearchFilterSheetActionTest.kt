/*
 * Drives the search screen's action objects directly, with no UI, and checks where each one
 * routes. SearchFilterSheetAction takes an optional keyboard controller, the search view model,
 * the main view model and a mode number. Invoking it sets the main view model's action sheet state
 * and sheet visibility, which are read after idling the main looper. SearchSheetAction takes an
 * episode card and an InteractionHandler that records whether showDetail or showBottomSheetActions
 * was called.
 */
package app.search.ui

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.dispatch2.EpisodeCardContent
import app.dispatch2.SearchSheetAction
import app.loading.NoOpNavigation
import app.main.MainViewModel
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.ContentRef
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.Episode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * The search results' sort-and-filter and period buttons open their sheets over the main screen;
 * a tap on an episode result opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFilterSheetActionTest {

    @Test
    fun sortButtonOpensTheSortSheetAndAnyOtherModeThePeriodSheet() {
        val app = RuntimeEnvironment.getApplication()
        val mainViewModel = MainViewModel(AtInternetTracker(app))
        val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)
        val searchViewModel = SearchViewModel(service, AuthSession(), AtInternetTracker(app))

        // No keyboard controller on screen: the sheet still opens.
        SearchFilterSheetAction(null, searchViewModel, mainViewModel, 0).invoke()
        // Idling first lets any work posted to the main looper finish before the sheet state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SheetContentType.SearchSort, mainViewModel.actionSheetState.value?.type)
        // Comparing with == true makes a null visibility fail the assertion instead of throwing.
        assertTrue(mainViewModel.sheetVisibility.value == true)

        // Mode 1 selects the period sheet. Only modes 0 and 1 are exercised here.
        SearchFilterSheetAction(null, searchViewModel, mainViewModel, 1).invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SheetContentType.SearchPeriod, mainViewModel.actionSheetState.value?.type)
    }

    @Test
    fun tappingAnEpisodeResultOpensItsDetailNotItsSheet() {
        val app = RuntimeEnvironment.getApplication()
        val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)
        val searchViewModel = SearchViewModel(service, AuthSession(), AtInternetTracker(app))
        // The episode's parent is a ContentRef to podcast 7. The remaining arguments are fixed
        // values.
        val episode = Episode(
            ContentType.Episode, 3, "Morning show", null, "an-3", null, 90_000, Date(1_000), "https://x/3.mp3",
            ContentRef(ContentType.Podcast, 7), null,
        )
        val opened = mutableListOf<String>()
        // Delegating to NoOpNavigation makes every other InteractionHandler method do nothing, so
        // only these two overrides record anything.
        val handler = object : InteractionHandler by NoOpNavigation {
            override fun <T> showDetail(item: T) { opened += "detail" }
            override fun <T> showBottomSheetActions(item: T) { opened += "sheet" }
        }

        // Card before handler: the tap on the result itself.
        SearchSheetAction(null, searchViewModel, EpisodeCardContent(episode), handler).invoke()
        // The list must hold exactly one entry, detail. A call to showBottomSheetActions, even
        // together with showDetail, fails the test.
        assertEquals(listOf("detail"), opened)
    }
}
