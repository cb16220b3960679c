/*
 * Checks the Webradio tab's view model and the home screen's layout. The first test loads the home
 * of a brand from the app configuration. It then feeds radios through a recently listened store
 * that the view model's own get use case reads, and last switches to a brand the server lacks.
 * Throughout, settled polls the first value of uiState until a state matches. The second test
 * composes an empty modulable screen in a short box and measures how far it can scroll.
 */
package app.webradio.tab

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.main.MainViewModel
import app.modulable.ModulableScreen
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import app.recent.RecentlyListenedModule
import app.recent.RecentlyListenedRepository
import app.screens.DrataDexCallbacks
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.SectionWebradioRecentlyListened
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import fr.zenrevan.nrj.player.TransportBridge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import storage.RecentlyListenedWebRadioRepository

/**
 * The Webradio tab's view model on the app's content client, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WebRadioTabViewModelTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)

    /**
     * Takes only the first value of a fresh uiState flow each round, for up to 100 rounds 50 ms
     * apart, so about 5 s. When nothing matches it returns the last state, and the caller's cast
     * then fails.
     */
    private fun WebRadioViewModel.settled(until: (TabWebRadioState) -> Boolean): TabWebRadioState = runBlocking {
        var state: TabWebRadioState = Loading
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            state = uiState(null, false, false).first()
            if (until(state)) return@runBlocking state
            Thread.sleep(50)
        }
        state
    }

    /**
     * Ids of the items in every recently listened section, in list order.
     */
    private fun Content.listened() =
        screen.data.filterIsInstance<SectionWebradioRecentlyListened>().flatMap { it.contentItems }.map { it.id }

    @Test
    fun webradioTabShowsTheBrandsHomeWithTheRadiosListenedHereOrItsError() {
        val brands = runBlocking { service.getAppConfiguration(false).brands }
        val nrj = brands.first { it.slug?.value == "nrj" }
        val database = RecentlyListenedModule.provideRecentlyListenedDatabase(app)
        val manager = RecentlyListenedRepository(database.recentlyListenedDao())
        // One store feeds both the add use case and the get use case, which is how an added radio
        // reaches the view model.
        val store = RecentlyListenedWebRadioRepository()
        val add = AddRecentlyListenedWebRadioUseCase(store)
        val viewModel = WebRadioViewModel(
            service, AuthSession(), AtInternetTracker(app), AppPreferences(app), manager,
            GetRecentlyListenedWebRadiosUseCase(store, manager), add,
        )

        viewModel.onBrandChanged(nrj)
        val home = viewModel.settled { it !is Loading } as Content
        // There is exactly one recently listened section, before anything is added.
        assertEquals(1, home.screen.data.count { it is SectionWebradioRecentlyListened })

        // A radio listened to on this device fills the recently listened section.
        add(WebRadio(ContentType.WebRadio, 4242, "Radio", null, null, null, false, emptyList(), null, 1, null))
        val listened = viewModel.settled { it is Content && it.listened().isNotEmpty() } as Content
        assertEquals(listOf(4242), listened.listened())

        // A second radio listened to joins the first: the shown list is not stored back as the API's.
        add(WebRadio(ContentType.WebRadio, 4343, "Radio 2", null, null, null, false, emptyList(), null, 1, null))
        val both = viewModel.settled { it is Content && it.listened().size > 1 } as Content
        // Newest first: the radio added second leads the list.
        assertEquals(listOf(4343, 4242), both.listened())

        // A brand the server does not know ends in its error.
        viewModel.onBrandChanged(nrj.copy(slug = BrandSlug.Nosta))
        // The failure carries the HTTP exception, and its code is the server's 404 for the unknown
        // slug.
        assertEquals(404, ((viewModel.settled { it is Error } as Error).error.exception as HttpException).code())
        // The database was opened by this test, so it is closed here.
        database.close()
    }

    @Test
    fun webradioHomeKeepsItsLastSectionClearOfTheOfflineBanner() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The audio service, for the player view model's media browser.
        val service = TransportBridge.startPlayerService(app)
        // GlobalContext.get() needs a global Koin context that has already been started, and this
        // class starts none itself.
        val players = DrataDexCallbacks(null, MainViewModel(AtInternetTracker(app)), GlobalContext.get().get())
        val scroll = ScrollState(0)
        activity.setContent {
            // The 50 dp box is the viewport, so the scroll range is the content height less 50 dp.
            Box(Modifier.height(50.dp)) {
                ModulableScreen(ApiModulableScreen(mutableListOf(), null, null), scroll, false, true, players, players.playerViewModel) {}
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Header room (72dp), the 8dp margin and the offline bar's 48dp, less the 50dp shown.
        assertEquals((78 * activity.resources.displayMetrics.density).toInt(), scroll.maxValue)
        // Stops the player service started above so it does not outlive the test.
        service.destroy()
    }
}
