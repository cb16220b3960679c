package lorvatec

import android.os.Looper
import androidx.room.Room
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.cast2.PlayerViewModel
import app.datastore.AppPreferences
import app.main.MainViewModel
import app.progress.EpisodeRepository
import app.resume.ResumePointRepository
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrj.player.PlayerServiceRig
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramSlotUi
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.BrandSlug
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The programme grid's view model, as its route builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TransportBridge::class])
class LorvaTecViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val rig = PlayerServiceRig(app)
    // The rig's client, the main view model's too (a second client's cache in the same directory
    // would clear the entry the other's request is writing)
    private val service = GlobalContext.get().get<ApiService>()
    private val database = Room.inMemoryDatabaseBuilder(app, NrjRoomDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        database.close()
        rig.stop()
    }

    private fun viewModel(slug: BrandSlug): LorvaTecViewModel {
        val tracker = AtInternetTracker(app)
        return LorvaTecViewModel(
            slug, service, AppPreferences(app), AuthSession(), tracker, MainViewModel(tracker),
            PlayerViewModel(rig.playbackController), ResumePointRepository(EpisodeRepository(database.resumePointDao())),
        )
    }

    // The answer comes back on the main looper.
    private fun LorvaTecViewModel.settled(): LorvaTecUiState {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (state.value !is LorvaTecUiState.Loading) return state.value
            Thread.sleep(50)
        }
        return state.value
    }

    @Test
    fun theGridShowsTheBrandsWeekWithTodaysLiveShowOrItsError() {
        val viewModel = viewModel(BrandSlug.Nrj)
        viewModel.load()
        val content = viewModel.settled() as LorvaTecUiState.Content
        assertEquals(7, content.days.size)
        // The first day is today: exactly one of its shows is on air now.
        assertEquals(1, content.days[0].slots.count { it is ProgramSlotUi.Live })
        assertTrue(content.days[1].slots.all { it is ProgramSlotUi.Replay })

        viewModel.selectDay(2)
        assertEquals(content.days[2].slots, (viewModel.state.value as LorvaTecUiState.Content).slots)

        // A brand the server has no grid for ends in its error.
        val unknown = viewModel(BrandSlug.Nosta)
        unknown.load()
        assertTrue(unknown.settled() is LorvaTecUiState.ErrorDetails)
    }
}
