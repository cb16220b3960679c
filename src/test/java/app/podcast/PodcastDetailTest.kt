package app.podcast

import android.os.Looper
import app.filter.DateRange
import backend.AccountBackend
import backend.Backend
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.di.closeKoinApp
import app.auth.AuthSession
import app.podcast.data.ArticleRepository
import app.progress.EpisodeRepository
import app.resume.ResumePointDao
import app.resume.ResumePointRepository
import fr.zenrevan.nrj.database.entity.ResumePointEntity
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.EpisodeProgressBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import fr.zenrevan.nrj.ProgramStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import podcast.PodcastStatusUpdater
import java.util.Date

/**
 * Podcast detail: following a podcast and the episode list's order, played filter and date
 * range; an episode's resume point and listened mark; against the content backend stand-in,
 * with a user logged in through the account module.
 */
@RunWith(RobolectricTestRunner::class)
class PodcastDetailTest {

    private lateinit var account: AccountBackend

    private lateinit var api: ApiService

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val base = Backend.start()
        account = AccountBackend()
        // The account API answers on the same server, beside the content API.
        Backend.server!!.createContext("/") { exchange ->
            if (!account.handle(exchange)) exchange.sendResponseHeaders(404, -1).also { exchange.close() }
        }
        DalnoNo.setup(context, 7, "app_android", "login", accountUrl = base)
        api = ApiService(ApiBuilder.build(context, "app_android", false), ApiVersion.V2)
    }

    @After
    fun tearDown() {
        closeKoinApp()
        Backend.stop()
    }

    private fun episodesOf(podcastId: Int): List<Episode> = runBlocking {
        api.getEpisodesByPodcastId(podcastId, "Bearer " + DalnoNo.getUserToken()).body()!!.data
    }

    @Test
    fun aPodcastLoadsWithItsEpisodesAndAnUnknownOneFails() = runBlocking {
        // Built as the program's Koin definitions build them.
        val loader = PodcastDetailLoader(ArticleRepository(api, AuthSession()))

        val loaded = loader(100) as Success
        assertEquals(100, loaded.data.podcastDetail.id)
        assertEquals(episodesOf(100).map { it.id }, loaded.data.episodes.map { it.id })
        // The list's ad slot: a banner comes back every episode_ad_repeat episodes.
        assertEquals(4, loaded.data.meta.adRepeat?.repeat)
        assertEquals(404, (loader(999_999) as Failure).error.status)
    }

    @Test
    fun subscribingFollowsThePodcastAndUnsubscribingForgetsIt() {
        val updater = PodcastStatusUpdater(api)
        // Logged out: no bookmarks, and following asks for a login instead of calling the API.
        updater.updatePodcastBookmarkStatus(activity = null, enable = true, episodeId = 100)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(updater.bookmarks.value.podcasts.isEmpty())

        ProgramStart.signUp("podcast@example.org")
        updater.updatePodcastBookmarkStatus(activity = null, enable = true, episodeId = 100)
        ProgramStart.awaitUntil { updater.bookmarks.value.podcasts == listOf(100) }
        assertTrue(updater.checkPodcastIsFavorite(updater.bookmarks.value, 100))

        updater.updatePodcastStatus(null, 100, false)
        ProgramStart.awaitUntil { updater.bookmarks.value.podcasts.isEmpty() }
        assertFalse(updater.checkPodcastIsFavorite(updater.bookmarks.value, 100))
    }

    @Test
    fun episodesAreSortedFilteredByPlayedAndByInclusiveDateRange() {
        ProgramStart.signUp("podcast@example.org")
        val episodes = episodesOf(100)
        assertTrue(episodes.size >= 3)
        val filter = EpisodeFilter()

        val recentFirst = filter(episodes, sortByRecent = true, showAlreadyPlayed = true, dateRange = null)
        assertEquals(episodes.sortedByDescending { it.releaseDate }.map { it.id }, recentFirst.map { it.id })
        val oldestFirst = filter(episodes, sortByRecent = false, showAlreadyPlayed = true, dateRange = null)
        assertEquals(recentFirst.reversed().map { it.id }, oldestFirst.map { it.id })

        // The bounds are inclusive: a range of exactly one release instant keeps that episode.
        val middle = recentFirst[1]
        val onlyMiddle = DateRange.Custom(middle.releaseDate.time, middle.releaseDate.time)
        assertEquals(listOf(middle.id), filter(episodes, true, true, onlyMiddle).map { it.id })
        // A range with a missing bound filters nothing.
        assertEquals(episodes.size, filter(episodes, true, true, DateRange.Custom(null, 0L)).size)

        // An episode the server has as fully played is hidden unless already played ones show.
        val played = recentFirst[0]
        runBlocking {
            api.updateEpisodeResumePoint(
                listOf(EpisodeProgressBody(played.id, 0L, true, Date())),
                "Bearer " + DalnoNo.getUserToken()
            )
        }
        val reloaded = episodesOf(100)
        assertTrue(reloaded.first { it.id == played.id }.resumePoint!!.fullyPlayed)
        assertFalse(filter(reloaded, true, false, null).any { it.id == played.id })
        assertEquals(reloaded.size, filter(reloaded, true, true, null).size)
    }

    @Test
    fun theMoreRecentResumePointWinsAndListenedMarksWaitForALogin() {
        val dao = MemoryResumePointDao()
        val repository = ResumePointRepository(EpisodeRepository(dao))
        val episode = episodesOf(100).first()
        // Logged out: marking asks for a login (no activity here) and stores nothing.
        repository.markAsPlayed(null, episode, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dao.rows.isEmpty())

        ProgramStart.signUp("podcast@example.org")
        val userId = DalnoNo.getUserId()!!
        val bearer = "Bearer " + DalnoNo.getUserToken()
        runBlocking {
            api.updateEpisodeResumePoint(listOf(EpisodeProgressBody(episode.id, 5_000L, false, Date(2_000_000L))), bearer)
            // An older point on the device loses against the server's.
            dao.insert(ResumePointEntity(episode.id, userId, 9_000L, false, null, Date(1_000_000L), false))
        }
        val fromServer = episodesOf(100).first { it.id == episode.id }
        val fresh = ResumePointRepository(EpisodeRepository(dao))
        // The device's point alone (the episode as fetched logged out), then against the server's.
        ProgramStart.awaitUntil { fresh.mergeResumePoint(episode)?.resumePositionMs == 9_000L }
        assertEquals(5_000L, fresh.mergeResumePoint(fromServer)?.resumePositionMs)

        // A newer point on the device wins.
        runBlocking { dao.insert(ResumePointEntity(episode.id, userId, 9_000L, false, null, Date(3_000_000L), false)) }
        ProgramStart.awaitUntil { fresh.mergeResumePoint(fromServer)?.resumePositionMs == 9_000L }

        // Marked as listened: saved from the start, fully played and pending for the upload.
        fresh.markAsPlayed(null, fromServer, true)
        ProgramStart.awaitUntil { dao.rows[episode.id]?.fullyPlayed == true }
        assertEquals(0L, dao.rows[episode.id]!!.resumePositionMs)
        assertTrue(dao.rows[episode.id]!!.isPending)
        val merged = fresh.mergeListResumePoint(listOf(fromServer), fromServer)
        assertTrue(fresh.hasAllFullyPlayed(listOf(fromServer), merged.resumePoints))
    }

    /** The device's resume point table, in memory. */
    private class MemoryResumePointDao : ResumePointDao {
        val rows = LinkedHashMap<Int, ResumePointEntity>()
        private val table = MutableStateFlow<List<ResumePointEntity>>(emptyList())
        private fun changed() { table.value = rows.values.toList() }
        override fun delete(resumePointEntity: ResumePointEntity) { rows.remove(resumePointEntity.episodeId); changed() }
        override suspend fun deleteAll() { rows.clear(); changed() }
        override fun deleteUploaded(resumePointEntityList: List<ResumePointEntity>) { resumePointEntityList.forEach { rows.remove(it.episodeId) }; changed() }
        override fun findAllPendingResumePoint(userId: Int) = table.map { l -> l.filter { it.userId == userId && it.isPending } }
        override fun findAllUploadedResumePoint(userId: Int) = table.map { l -> l.filter { it.userId == userId && !it.isPending } }
        override fun findCurrentEpisode(userId: Int, episodeId: Int) = table.map { l -> l.filter { it.userId == userId && it.episodeId == episodeId } }
        override fun findResumePointFromList(userId: Int, listEpisode: List<Int>) = table.map { l -> l.filter { it.userId == userId && it.episodeId in listEpisode } }
        override suspend fun insert(entity: ResumePointEntity) { rows[entity.episodeId] = entity; changed() }
        override fun loadAllResumePoint(userId: Int): Flow<List<ResumePointEntity>> = table.map { l -> l.filter { it.userId == userId } }
    }
}
