/*
 * Drives the history view model against a Room database and a radio store shared by the add and
 * get use cases. Each new listen is only seen after another loadRecentlyListened call. The state
 * flow is polled until an expected state appears, because loads and searches finish on later
 * looper turns. The second test renders the screen from a fixed state in a bare Compose activity.
 */
package app.dratadex

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.room.Room
import app.dratadex.ui.DrataDexLoaded
import app.dratadex.ui.DrataDexScreen
import app.dratadex.ui.DrataDexTitled
import app.dratadex.ui.DrataDexUiState
import app.dratadex.ui.DrataDexViewModel
import app.dratadex.ui.EmptyListInitialValue
import app.dratadex.ui.WebRadioItem
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import app.recent.RecentlyListenedModule
import app.recent.RecentlyListenedRepository
import fr.zenrevan.nrj.ProgramStart
import fr.zenrevan.nrj.R
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.RecentlyListenedWebRadioRepository

/**
 * The listening history on the app's database: radios enter it as they are listened to, keep
 * their place when listened to again, and the search keeps the matching ones; the screen shows it
 * without a navigator too.
 */
@RunWith(RobolectricTestRunner::class)
class DrataDexViewModelTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun radio(id: Int, name: String) =
        WebRadio(ContentType.WebRadio, id, name, null, null, null, false, emptyList(), null, 1, null)

    /**
     * Polls up to 100 times, about 2 s with the 20 ms sleeps. Before each read it idles the main
     * looper so posted work runs. It returns the first state that satisfies until, or else the
     * last one read, leaving the caller's assertion to fail with that state.
     */
    private fun DrataDexViewModel.settled(until: (DrataDexUiState) -> Boolean): DrataDexUiState = runBlocking {
        var state: DrataDexUiState = EmptyListInitialValue
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            state = uiState.first()
            if (until(state)) return@runBlocking state
            Thread.sleep(20)
        }
        state
    }

    /**
     * Assumes every item is a WebRadioItem; any other item type throws on the cast.
     */
    private fun DrataDexUiState.ids() = items.map { (it as WebRadioItem).webRadio.id }

    @Test
    fun listeningHistoryKeepsEachRadioFromItsFirstListenAndFiltersBySearch() {
        val database = Room.databaseBuilder(app, NrjRoomDatabase::class.java, "dratadex-test").build()
        // The history itself comes from this separate recently-listened database, not from the
        // DrataDex database above.
        val manager = RecentlyListenedRepository(RecentlyListenedModule.provideRecentlyListenedDatabase(app).recentlyListenedDao())
        val store = RecentlyListenedWebRadioRepository()
        val listen = AddRecentlyListenedWebRadioUseCase(store)
        // The store passed here is the same one the listen use case writes to, so the view model
        // reads those listens.
        val viewModel = DrataDexViewModel(database.drataDexDao(), GetRecentlyListenedWebRadiosUseCase(store, manager))

        assertEquals(EmptyListInitialValue, runBlocking { viewModel.uiState.first() })
        viewModel.loadRecentlyListened()
        // With nothing listened, the load settles on the titled empty state with no search text.
        assertEquals(DrataDexTitled(null, null), viewModel.settled { it !is EmptyListInitialValue })

        listen(radio(1, "Rock Hits"))
        viewModel.loadRecentlyListened()
        viewModel.settled { it.ids() == listOf(1) }
        // Puts time between the first listen and the later ones, so ordering by listen time cannot
        // tie.
        Thread.sleep(5)
        listen(radio(2, "Jazz Club"))
        listen(radio(1, "Rock Hits"))
        viewModel.loadRecentlyListened()
        // Radio 2 entered the history last, so it comes first; listening to 1 again keeps its date.
        assertEquals(listOf(2, 1), viewModel.settled { it.ids().size == 2 }.ids())

        viewModel.searchRadio("jazz")
        // The search matches regardless of case: "jazz" finds "Jazz Club". The state becomes
        // DrataDexLoaded, carrying the search text.
        val found = viewModel.settled { it.ids() == listOf(2) } as DrataDexLoaded
        assertEquals("jazz", found.searchText)
        viewModel.searchRadio("pop")
        // A search with no match gives the titled empty state with the search text, not a loaded
        // state with an empty list.
        assertEquals(DrataDexTitled(null, "pop"), viewModel.settled { it is DrataDexTitled })
        viewModel.resetSearch()
        // Resetting the search restores the full history in the same order.
        assertEquals(listOf(2, 1), viewModel.settled { it.ids().size == 2 }.ids())
        database.close()
    }

    @Test
    fun theHistoryScreenBuiltWithoutANavigatorShowsItsLoadedState() {
        // The screen's toolbar binds the player's media browser.
        TransportBridge.startPlayerService(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Only a state is passed, with no navigator argument.
        activity.setContent { DrataDexScreen(DrataDexTitled(null, null)) }
        shadowOf(Looper.getMainLooper()).idle()
        val texts = ProgramStart.allTexts(activity.window.decorView)
        // On failure the message lists every text found on screen.
        assertTrue(texts.toString(), app.getString(R.string.no_content_recently_listened_title) in texts)
    }
}
