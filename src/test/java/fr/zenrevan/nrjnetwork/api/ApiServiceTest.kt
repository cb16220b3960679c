/*
 * Each test builds a new client with apiService() and calls its suspending endpoints inside
 * runBlocking. It then asserts on the parsed bodies or, for refused calls, on the HTTP code of the
 * returned response, since these calls return the response instead of throwing. Bookmarks and
 * resume points are kept by the backend per bearer token, so tests that write them read them back
 * with the same token.
 */
package fr.zenrevan.nrjnetwork.api

import app.podcast.VideoFetcher
import backend.BackendTest
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.EpisodeProgressBody
import fr.zenrevan.nrjnetwork.model.SectionPodcastHighlight
import fr.zenrevan.nrjnetwork.model.SectionPodcastList
import fr.zenrevan.nrjnetwork.model.Video
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * The app's content client, built as its Koin definitions build it (ApiBuilder's client, API
 * version 2), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ApiServiceTest : BackendTest() {

    /**
     * The app identifier defaults to the Nrj brand's; only the configuration test passes another
     * one.
     */
    private fun apiService(appId: String = AppIdentifier.Nrj.value) =
        ApiService(ApiBuilder.build(RuntimeEnvironment.getApplication(), appId, false), ApiVersion.V2)

    @Test
    fun appConfigurationNamesTheAppsBrand() = runBlocking {
        // The configuration lists all three brands whichever app asks, but its appBrand follows
        // the identifier passed, here Cfm's.
        val configuration = apiService(AppIdentifier.Cfm.value).getAppConfiguration(false)

        assertEquals(listOf("NRJ", "Chérie FM", "Rire & Chansons"), configuration.brands.map { it.name })
        assertEquals(2, configuration.appBrand.id)
        assertEquals(true, configuration.featureFlags?.podcastDownloadEnabled)
    }

    @Test
    fun brandHomeIsReadAsItsSections() = runBlocking {
        val service = apiService()
        val screen = service.getBrandExplorerHome("nrj").body()!!
        // The sections are read only after resolve(emptyList()); the highlight's episode then
        // carries its podcast's name, checked below.
        screen.resolve(emptyList())

        val podcasts = screen.data[0] as SectionPodcastList
        assertEquals(listOf("Le Morning Show", "Histoires d'Amour", "Les Blagues du Jour"), podcasts.contentItems.map { it.name })
        val highlight = screen.data[1] as SectionPodcastHighlight
        assertEquals("Le réveil de lundi", highlight.episodes.first().name)
        assertEquals("Le Morning Show", highlight.episodes.first().podcast?.name)
        // An unknown slug gives a 404 response, not an exception, so its code() is read.
        assertEquals(404, service.getBrandExplorerHome("unknown").code())
    }

    @Test
    fun podcastEpisodesComeLatestFirstWithTheirPodcast() = runBlocking {
        val service = apiService()
        assertEquals("Le Morning Show", service.getPodcastById(100, null).body()!!.data.name)

        // The meta total of 3 matches the three episodes listed, with the latest first.
        val episodes = service.getEpisodesByPodcastId(100, "Bearer alice").body()!!
        episodes.resolve(emptyList())

        assertEquals(listOf("Le réveil de lundi", "Le best-of de la semaine", "Le réveil de vendredi"), episodes.data.map { it.name })
        assertEquals(3, episodes.meta.total)
        assertEquals("NRJ", episodes.data.first().brand?.name)
    }

    @Test
    fun bookmarksAndResumePointsAreKeptPerUser() = runBlocking {
        val service = apiService()
        assertTrue(service.createUserPodcastBookmark(101, "Bearer bob").isSuccessful)
        // Episode 1003's point of 42,000 ms is read back below as the single progress entry for
        // this token.
        service.updateEpisodeResumePoint(listOf(EpisodeProgressBody(1003, 42_000, false, Date(1_765_000_000_000))), "Bearer bob")

        assertEquals(listOf(101), service.getUserBookmarks("Bearer bob").body()!!.data.podcasts)
        assertEquals(42_000L, service.getUserProgress("Bearer bob", "fr").body()!!.data.single().resumePoint.resumePositionMs)
        // Carol's empty list shows that Bob's bookmark is stored under his token only.
        assertEquals(emptyList<Int>(), service.getUserBookmarks("Bearer carol").body()!!.data.podcasts)
        // A free web radio is no premium bookmark, and an unknown podcast is no bookmark at all.
        assertEquals(400, service.createUserPremiumsBookmark(11, "Bearer bob").code())
        assertEquals(404, service.createUserPodcastBookmark(999, "Bearer bob").code())
        // An empty bearer is refused with 401 before any user's data is read.
        assertEquals(401, service.getUserBookmarks("").code())
    }

    @Test
    fun searchMatchesNamesAndPagesThem() = runBlocking {
        val service = apiService()
        // Three matches at one result a page make the three pages asserted below.
        val all = service.getSearchResults(null, "android", "fr", 1, 1, "love", null, null).body()!!

        assertEquals(3, all.meta.total)
        assertEquals(3, all.meta.pages)
        assertEquals(listOf("webradio", "radioshow", "mixtape"), all.meta.types)
        // "LOVE" in capitals still finds "Love Mix", so the match ignores case, and the type
        // argument keeps only mixtapes.
        val mixtapes = service.getSearchResults(null, "android", "fr", null, null, "LOVE", "mixtape", null).body()!!
        assertEquals(listOf("Love Mix"), mixtapes.data.map { (it as fr.zenrevan.nrjnetwork.model.Mixtape).name })
        // A page number of 0 is refused with 400.
        assertEquals(400, service.getSearchResults(null, "android", "fr", 0, 10, "love", null, null).code())
    }

    @Test
    fun videoFetcherGetsTheVideoAndTakesAnUnknownIdAsNotFound() = runBlocking {
        val fetcher = VideoFetcher(apiService())
        var found: Video? = null
        var notFound = false

        // onError throws, so any error, rather than a not-found, fails the test.
        fetcher(700, onSuccess = { found = it }, onNotFound = { notFound = true }, onError = { throw AssertionError(it.reason) })
        assertEquals("Le Morning Show en vidéo", found?.name)
        assertFalse(notFound)

        // found is cleared so that the null check below proves the second call never reached
        // onSuccess.
        found = null
        fetcher(424242, onSuccess = { found = it }, onNotFound = { notFound = true }, onError = { throw AssertionError(it.reason) })
        assertNull(found)
        assertTrue(notFound)
    }
}
