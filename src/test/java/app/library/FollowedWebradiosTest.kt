package app.library

import app.auth.AuthSession
import app.search.ui.SearchUiState
import backend.BackendTest
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiDataList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import podcast.PodcastStatusUpdater

/** The library's web radio tab: the web radios the user follows, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FollowedWebradiosTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val service = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)

    @Test
    fun theWebradioTabListsTheWebradiosTheUserFollows() = runBlocking {
        val bearer = AuthSession().getAuthBearer()
        service.createUserWebRadioBookmark(12, bearer)
        service.createUserWebRadioBookmark(10, bearer)
        val updater = PodcastStatusUpdater(service)

        updater.loadWebradios()

        // The tab reads the whole list response and shows its data, in the order followed.
        val state = updater.webradiosState.value as SearchUiState.WallUiStateSuccess<*>
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(12, 10), (state.data as ApiDataList<WebRadio>).data.map { it.id })
    }
}
