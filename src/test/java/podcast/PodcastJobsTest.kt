package podcast

import app.datastore.AppPreferences
import app.progress.EpisodeRepository
import backend.Backend
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.ProgramStart
import fr.zenrevan.nrj.player.ClockedAudioTrack
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.EpisodeProgressBody
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Date
import java.text.DateFormat
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.TimeZone
import android.view.View
import android.support.v4.media.session.MediaControllerCompat
import com.google.android.material.R as MaterialR
import com.google.android.material.textfield.TextInputLayout

/**
 * The podcast jobs from the program's start: the Podcasts tab, a podcast's page and playing
 * one of its episodes and a radio show's page in PodcastPlayJobTest below, marking an
 * episode listened, the library's lists of the episodes begun and of the latest episodes,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class PodcastJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            Backend.start()
        }
    }

    @Before
    fun signedOut() {
        // Each test starts signed out (the account library keeps its user between them).
        DalnoNo.logout()
    }

    @Test
    fun thePodcastsTabListsTheBrandsPodcasts() {
        val root = ProgramStart.launch(null).get().window.decorView
        settleUntil(root, "Podcasts")
        assertTrue(ProgramStart.click(root, "Podcasts"))
        val texts = settleUntil(root, "2 épisodes")
        // The brand's podcasts home: its section and its podcast with its number of episodes.
        assertTrue("$texts", texts.containsAll(listOf("Tous les podcasts", "Histoires d'Amour", "2 épisodes")))
    }

    @Test
    fun aPublishersCardOpensTheWallOfItsPodcasts() {
        val root = ProgramStart.launch(null).get().window.decorView
        settleUntil(root, "Podcasts")
        assertTrue(ProgramStart.click(root, "Podcasts"))
        settleUntil(root, "Chérie Podcasts")
        assertTrue(ProgramStart.click(root, "Chérie Podcasts"))
        // The wall of the publisher's podcasts in place of the tab: none of another publisher's.
        val texts = ProgramStart.settle(root, 20)
        assertTrue("$texts", "Histoires d'Amour" in texts && "Éditeurs" !in texts && "Le Morning Show" !in texts)
    }

    @Test
    fun theLibrarysCardOpensTheEpisodesBegun() {
        ProgramStart.signUp("resume@example.org")
        saveProgress(1004, 90_000L)
        val root = libraryPodcasts()
        assertTrue(ProgramStart.click(root, "Reprendre"))
        val texts = settleUntil(root, "Le bal du village")
        assertTrue("$texts", texts.contains("Le bal du village"))
    }

    @Test
    fun theLibrarysCardOpensTheLatestEpisodesOfTheFollowedPodcasts() {
        val bearer = ProgramStart.signUp("latest@example.org")
        runBlocking { GlobalContext.get().get<ApiService>().createUserPodcastBookmark(101, bearer) }
        val root = libraryPodcasts()
        assertTrue(ProgramStart.click(root, "Favoris"))
        // The latest episode of the podcast followed.
        val texts = settleUntil(root, "Rencontre à Lisbonne")
        assertTrue("$texts", texts.contains("Rencontre à Lisbonne"))
    }

    @Test
    fun anEpisodeBegunIsMarkedListenedFromItsBadge() {
        ProgramStart.signUp("marker@example.org")
        saveProgress(1003, 60_000L)
        val root = ProgramStart.launch("podcastDetail/101").get().window.decorView
        assertTrue("Restant 24 min" in settleUntil(root, "Rencontre à Lisbonne").joinToString())
        // The badge of a card with a resume point marks the episode listened.
        assertTrue(ProgramStart.clickInside(root, "Rencontre à Lisbonne", 0))
        val texts = ProgramStart.settle(root, 10)
        assertTrue("$texts", "Restant" !in texts.joinToString())
        // The mark is kept on the device for the user, then uploaded (the start-up's last step
        // starts the upload): the server has the episode fully played.
        ProgramStart.awaitUntil(30, root) {
            val marks = runBlocking { GlobalContext.get().get<ApiService>().getUserProgress("Bearer " + DalnoNo.getUserToken(), "fr").body()!!.data }
            marks.any { it.episodeId == 1003 && it.resumePoint.fullyPlayed }
        }
    }

    @Test
    fun thePodcastsHeartFollowsItThenUnfollowsIt() {
        val bearer = ProgramStart.signUp("follow@example.org")
        val api = GlobalContext.get().get<ApiService>()
        fun followed() = runBlocking { api.getUserBookmarks(bearer).body()!!.data.podcasts }
        val root = ProgramStart.launch("podcastDetail/101").get().window.decorView
        settleUntil(root, "Le bal du village")
        // The toolbar's heart is described by the podcast's name, drawn over the page's header.
        assertTrue(ProgramStart.clickLast(root, "Histoires d'Amour"))
        ProgramStart.awaitUntil(20, root) { 101 in followed() }
        // Followed, the heart unfollows.
        ProgramStart.settle(root, 5)
        assertTrue(ProgramStart.clickLast(root, "Histoires d'Amour"))
        ProgramStart.awaitUntil(20, root) { 101 !in followed() }
    }

    @Test
    fun thePeriodPickedFiltersTheEpisodes() {
        val root = ProgramStart.launch("podcastDetail/101").get().window.decorView
        settleUntil(root, "Le bal du village")
        assertTrue(ProgramStart.click(root, "Période"))
        ProgramStart.settle(root, 5)
        // The date range picker over the page: the user types November 2026 in its text fields and saves.
        val picker = ProgramStart.windows().last()
        assertTrue(picker.findViewById<View>(MaterialR.id.mtrl_picker_header_toggle).performClick())
        ProgramStart.settle(root, 3)
        val format = DateFormat.getDateInstance(DateFormat.SHORT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        fun type(field: Int, day: LocalDate) =
            picker.findViewById<TextInputLayout>(field).editText!!.setText(format.format(Date.from(day.atStartOfDay(ZoneOffset.UTC).toInstant())))
        type(MaterialR.id.mtrl_picker_text_input_range_start, LocalDate.of(2026, 11, 1))
        type(MaterialR.id.mtrl_picker_text_input_range_end, LocalDate.of(2026, 11, 30))
        ProgramStart.settle(root, 3)
        assertTrue(picker.findViewById<View>(MaterialR.id.confirm_button).performClick())
        // Only the episode released in that period is listed.
        val texts = ProgramStart.settle(root, 10)
        assertTrue("$texts", "Le bal du village" in texts && "Rencontre à Lisbonne" !in texts)
    }

    /** Starts the program and opens the library's podcasts from the tab bar. */
    private fun libraryPodcasts(): android.view.View {
        val root = ProgramStart.launch(null).get().window.decorView
        settleUntil(root, "Bibliothèque")
        assertTrue(ProgramStart.click(root, "Bibliothèque"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, "Podcasts"))
        settleUntil(root, "Reprendre")
        return root
    }

}

/**
 * Playing an episode: from the podcast's page, from the point saved on the server, on to the
 * next episode (its playlist: PodcastPlaylistJobTest); then a later start, and the next
 * episode not started with continuous reading off. A class of its own: the player's service
 * outlives its test (the served episodes last four seconds).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class, ClockedAudioTrack::class])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PodcastPlayJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            Backend.start()
        }
    }

    @Test
    fun aPodcastOpensOnItsEpisodesAndOneBegunPlaysFromItsPointThenTheNext() {
        ProgramStart.signUp("listener@example.org")
        saveProgress(1003, 2_000L)
        val root = ProgramStart.launch(null).get().window.decorView
        settleUntil(root, "Podcasts")
        assertTrue(ProgramStart.click(root, "Podcasts"))
        settleUntil(root, "Histoires d'Amour")
        assertTrue(ProgramStart.click(root, "Histoires d'Amour"))
        val texts = settleUntil(root, "Le bal du village")
        // The podcast's page: its episodes, the latest first.
        val episodes = texts.filter { it == "Rencontre à Lisbonne" || it == "Le bal du village" }
        assertEquals("$texts", listOf("Rencontre à Lisbonne", "Le bal du village"), episodes)

        val player = TransportBridge.service!!.currentPlayer
        val played = ArrayList<MediaItem>()
        // The items the player was on while set to play.
        val playing = ArrayList<String>()
        val seeks = ArrayList<Pair<String?, Long>>()
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) { mediaItem?.let { played.add(it) } }
            override fun onEvents(player: Player, events: Player.Events) { if (player.playWhenReady) player.currentMediaItem?.let { playing.add(it.mediaId) } }
            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(newPosition.mediaItem?.mediaId to newPosition.positionMs)
            }
        })
        assertTrue(ProgramStart.click(root, "Rencontre à Lisbonne"))
        // The point saved on the server is applied from the main thread once the episode's tracks
        // are known. Episodes play by the test's clock (ClockedAudioTrack), which waits for it.
        assertTrue(ProgramStart.runDueUntil(30) { ("101,1003" to 2_000L) in seeks })
        // The service's player starts on the episode's stream, to play, from the point saved on the server.
        assertEquals(Backend.start() + "media/episodes/1003.wav", played.first().localConfiguration!!.uri.toString().substringBefore('?'))
        assertTrue(player.playWhenReady)
        // Continuous reading (on by default): the player pauses at the episode's end, then the next
        // episode of the page plays (it may have played to its own end when looked at: its events tell).
        ProgramStart.awaitUntil(40, root) { "101,1004" in playing }
        assertEquals(listOf("101,1003", "101,1004"), playing.distinct())
        // The episode played to its end is kept fully played on the device.
        val points = GlobalContext.get().get<EpisodeRepository>().resumePointDao
        ProgramStart.awaitUntil(10, root) { runBlocking { points.getEpisodeResumePointEntity(1003, DalnoNo.getUserId()).first() }?.fullyPlayed == true }

        ProgramStart.pauseAndQuiet()
    }

    /** Started after an episode played in this JVM (such a start's screen stayed on the splash till ProgramStart reset Compose's Choreographer). */
    @Test
    fun aRadioShowOpensOnItsEpisodes() {
        val root = ProgramStart.launch("radioShowDetail/402").get().window.decorView
        val texts = settleUntil(root, "Rencontre à Lisbonne")
        assertTrue("$texts", texts.containsAll(listOf("Chérie Love", "Rencontre à Lisbonne")))
    }

    /** Continuous reading turned off in the settings: the episode plays to its end, then the next one does not start. */
    @Config(qualifiers = "w360dp-h2400dp-xhdpi")
    @Test
    fun continuousReadingOffStopsAtTheEpisodesEnd() {
        val settings = ProgramStart.launch("settings").get().window.decorView
        settleUntil(settings, "Lecture en continu")
        assertTrue(ProgramStart.clickAfter(settings, "Lecture en continu"))
        ProgramStart.awaitUntil(10) { runBlocking { !GlobalContext.get().get<AppPreferences>().readContinuousReadingState().first() } }
        // The settings opened again show the switch off, as stored.
        val again = ProgramStart.launch("settings").get().window.decorView
        settleUntil(again, "Lecture en continu")
        assertEquals(false, ProgramStart.switchOnAfter(again, "Lecture en continu"))
        val root = ProgramStart.launch("podcastDetail/101").get().window.decorView
        settleUntil(root, "Le bal du village")
        val player = TransportBridge.service!!.currentPlayer
        val played = ArrayList<String>()
        val paused = ArrayList<String?>()
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) { mediaItem?.let { played.add(it.mediaId) } }
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) paused.add(player.currentMediaItem?.mediaId)
            }
        })
        assertTrue(ProgramStart.click(root, "Rencontre à Lisbonne"))
        // The player pauses at the episode's end, then stays on it.
        ProgramStart.awaitUntil(40, root) { paused.isNotEmpty() }
        ProgramStart.settle(root, 3)
        assertEquals(listOf("101,1003"), played)
        assertFalse(player.playWhenReady)
    }
}

/**
 * Resuming an episode, in a class (a JVM) of its own: an upload begun by another test's
 * program start in the JVM runs on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class, ClockedAudioTrack::class])
class PodcastResumeJobTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { Backend.start() } }

    /**
     * An episode paused part-way (from the notification: the session) keeps its point on the device:
     * after a new start the library's "Reprendre" lists it uploaded, its card shows the
     * time left, and its play button plays on from there.
     */
    @Test
    fun anEpisodePausedPartWayIsResumedFromItsPointAfterANewStart() {
        val bearer = ProgramStart.signUp("paused@example.org")
        val root = ProgramStart.launch("podcastDetail/101").get().window.decorView
        settleUntil(root, "Rencontre à Lisbonne")
        val service = TransportBridge.service!!
        val player = service.currentPlayer
        assertTrue(ProgramStart.click(root, "Rencontre à Lisbonne"))
        assertTrue(ProgramStart.stepUntil(30) { player.isPlaying && player.currentPosition > 1_000 })
        MediaControllerCompat(service, service.sessionToken!!).transportControls.pause()
        assertTrue(ProgramStart.pauseAndQuiet())
        val point = player.currentPosition
        // Kept on the device, the point is uploaded.
        val api = GlobalContext.get().get<ApiService>()
        ProgramStart.awaitUntil(30) { runBlocking { api.getUserProgress(bearer, "fr").body()!!.data }.any { it.episodeId == 1003 } }
        val again = ProgramStart.launch("resumeReading").get().window.decorView
        // Its card's label: the time left.
        val label = settleUntil(again, "Rencontre à Lisbonne").first { "Restant 25 min" in it }
        val seeks = ArrayList<Long>()
        // A new start is a new process: the service and its player are new.
        TransportBridge.service!!.currentPlayer.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(newPosition.positionMs)
            }
        })
        // Its card's play button (found by the label: the mini player shows the episode's name too).
        assertTrue(ProgramStart.clickInside(again, label, 0))
        assertTrue("$point $seeks", ProgramStart.runDueUntil(30) { point in seeks })
        ProgramStart.pauseAndQuiet()
    }
}

/** The user's listening point of [episodeId] on the server, as the app's upload sends it. */
private fun saveProgress(episodeId: Int, positionMs: Long) = runBlocking {
    GlobalContext.get().get<ApiService>().updateEpisodeResumePoint(
        listOf(EpisodeProgressBody(episodeId, positionMs, false, Date())),
        "Bearer " + DalnoNo.getUserToken()
    )
}

/** Settles the screen until it shows [text] or 30 seconds have passed; the texts shown then. */
private fun settleUntil(root: android.view.View, text: String): List<String> {
    var texts = ProgramStart.settle(root, 30)
    repeat(20) { if (text !in texts) texts = ProgramStart.settle(root, 2) }
    return texts
}
