/*
 * Checks that RadioTabViewModel, loaded with a brand taken from the server's app configuration,
 * settles on Content for a known brand and on Error for an unknown slug. The settled helper idles
 * the Robolectric main looper and reads uiState again until the state leaves Loading. Call load
 * before settled, because the helper only waits for whatever load has started.
 */
package app.radio.tab

import android.os.Looper
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.SectionLiveRadioShow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Direct tab's view model on the app's content client (as its Koin definitions build it),
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RadioTabViewModelTest : BackendTest() {

    private val service = ApiService(ApiBuilder.build(RuntimeEnvironment.getApplication(), AppIdentifier.Nrj.value, false), ApiVersion.V2)

    // The answer comes back on the main looper.
    private fun RadioTabViewModel.settled(): TabLiveWebRadioState = runBlocking {
        var state: TabLiveWebRadioState = TabLiveWebRadioState.Loading
        // Polls at most 100 times with 50 ms sleeps, about five seconds, and returns the first
        // state that is not Loading. If every poll sees Loading, Loading is returned and the
        // caller's cast fails.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each round calls uiState with null, true and false and takes only the flow's first
            // emission.
            state = uiState(null, true, false).first()
            if (state !is TabLiveWebRadioState.Loading) return@runBlocking state
            Thread.sleep(50)
        }
        state
    }

    @Test
    fun directTabShowsTheBrandsLiveHomeOrItsError() {
        val brands = runBlocking { service.getAppConfiguration(false).brands }
        // first throws if the configuration has no brand whose slug value is nrj, so the test
        // fails before the view model is built.
        val nrj = brands.first { it.slug?.value == "nrj" }
        val viewModel = RadioTabViewModel(service)

        viewModel.load(nrj)
        // The cast throws if the load ended in Error, so the content assertions only run on
        // success.
        val content = viewModel.settled() as TabLiveWebRadioState.Content
        assertEquals(nrj, content.brand)
        assertTrue(content.isPlayerVisible)
        assertTrue(content.screen.data.any { it is SectionLiveRadioShow })

        // A brand the server does not know ends in its error.
        viewModel.load(nrj.copy(slug = BrandSlug.Nosta))
        // The brand is copied with only its slug changed to BrandSlug.Nosta, so the unknown slug
        // is the one difference between the two loads.
        assertEquals(404, (viewModel.settled() as TabLiveWebRadioState.Error).error.status)
    }
}
