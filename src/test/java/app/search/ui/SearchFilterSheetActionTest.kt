package app.search.ui

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The search results' sort-and-filter and period buttons open their sheets over the main screen. */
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
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SheetContentType.SearchSort, mainViewModel.actionSheetState.value?.type)
        assertTrue(mainViewModel.sheetVisibility.value == true)

        SearchFilterSheetAction(null, searchViewModel, mainViewModel, 1).invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SheetContentType.SearchPeriod, mainViewModel.actionSheetState.value?.type)
    }
}
