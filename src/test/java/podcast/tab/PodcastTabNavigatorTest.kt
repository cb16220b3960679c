package podcast.tab

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.BrandSlug
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Podcasts tab's view model on the app's content client (as its Koin definition builds it),
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PodcastTabNavigatorTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)

    private fun PodcastTabNavigator.settled(): PodcastTabState = runBlocking {
        var state: PodcastTabState = PodcastTabState.Loading
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            state = uiState(null, true, false).first()
            if (state !is PodcastTabState.Loading) return@runBlocking state
            Thread.sleep(50)
        }
        state
    }

    @Test
    fun podcastsTabShowsTheBrandsPodcastsHomeOnceOrItsError() {
        val brands = runBlocking { service.getAppConfiguration(false).brands }
        val nrj = brands.first { it.slug?.value == "nrj" }
        val navigator = PodcastTabNavigator(service, AuthSession(), AtInternetTracker(app))

        navigator.loadPodcastItem(nrj)
        val content = navigator.settled() as Content
        assertTrue(content.screen.data.isNotEmpty())
        // The country banner hides the player.
        assertFalse(content.isPlayerVisible)

        // The brand already loaded is not asked for again.
        navigator.loadPodcastItem(nrj)
        assertSame(content.screen, (navigator.settled() as Content).screen)

        // A brand the server does not know ends in its error.
        navigator.loadPodcastItem(nrj.copy(id = -1, slug = BrandSlug.Nosta))
        assertEquals(404, (navigator.settled() as Error).error.status)
    }
}
