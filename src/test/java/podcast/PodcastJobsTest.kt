package podcast

import android.os.Looper
import backend.Backend
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.ProgramStart
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.EpisodeProgressBody
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.Date

/**
 * The podcast jobs from the program's start: the Podcasts tab (J4), a podcast's page (J7) and playing
 * one of its episodes (J8) in PodcastPlayJobTest below, a radio show's page (J11) and the resume list
 * (J16), against the backend stand-in.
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
    fun aRadioShowOpensOnItsEpisodes() {
        val root = ProgramStart.launch("radioShowDetail/402").get().window.decorView
        val texts = settleUntil(root, "Rencontre à Lisbonne")
        assertTrue("$texts", texts.containsAll(listOf("Chérie Love", "Rencontre à Lisbonne")))
    }

    @Test
    fun theResumeListHoldsTheEpisodesBegun() {
        ProgramStart.signUp("resume@example.org")
        saveProgress(1004, 90_000L)
        val root = ProgramStart.launch("resumeReading").get().window.decorView
        val texts = settleUntil(root, "Le bal du village")
        assertTrue("$texts", texts.contains("Le bal du village"))
    }

}

/** Playing an episode (J8), in a process of its own: the player plays on (the backend serves the episodes) and later program starts in the JVM read an empty screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class PodcastPlayJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            Backend.start()
        }
    }

    @Test
    fun aPodcastOpensOnItsEpisodesAndOnePlays() {
        ProgramStart.signUp("listener@example.org")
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
        // The items the player goes through (the served episodes last a few seconds: the queue moves on).
        val played = ArrayList<MediaItem>()
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) { mediaItem?.let { played.add(it) } }
        })
        assertTrue(ProgramStart.click(root, "Rencontre à Lisbonne"))
        val looper = shadowOf(Looper.getMainLooper())
        repeat(100) { if (played.isEmpty()) looper.idleFor(Duration.ofMillis(50)) }
        // The service's player starts on the episode's stream, to play.
        assertEquals(Backend.start() + "media/episodes/1003.wav", played.first().localConfiguration!!.uri.toString().substringBefore('?'))
        assertTrue(player.playWhenReady)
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
