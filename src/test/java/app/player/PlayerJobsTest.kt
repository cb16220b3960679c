package app.player

import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.alarm.PlayerNavHost
import fr.zenrevan.nrj.ProgramStart
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrjnetwork.api.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Chérie FM Live's track list in the stand-in backend's data. */
private val TRACKS = listOf("Toi et moi", "La Rivière", "Mon été")

/**
 * Plays Chérie FM Live from the Webradio tab (the backend streams it, its stream title asking for
 * its track list) and opens its full player from the mini player; the texts it shows.
 */
private fun openWebRadioPlayer(root: View): List<String> {
    ProgramStart.settle(root, 30)
    assertTrue(ProgramStart.click(root, "Chérie FM Live"))
    ProgramStart.settle(root, 20)
    assertTrue(ProgramStart.click(root, "Écouter"))
    // From here the radio plays and the player's spinner may run while it buffers, each frame
    // asking for the next: the looper is stepped, never idled.
    // The mini player names the track on air, and its artist, once the track list has come.
    var texts = emptyList<String>()
    val mini = { texts.firstOrNull { text -> TRACKS.any { text.startsWith("$it • ") } } }
    ProgramStart.stepUntil(20) { texts = ProgramStart.allTexts(root); mini() != null }
    assertTrue("$texts", ProgramStart.click(root, mini() ?: "-"))
    ProgramStart.stepUntil(10) { texts = ProgramStart.allTexts(root); texts.any { it in TRACKS } }
    return texts
}

/** The web radio player from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class PlayerJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend.Backend.start()
        }
    }

    /** A start that played ends paused and quiet (the next start's screen stays empty otherwise). */
    @After
    fun quiet() {
        assertTrue(ProgramStart.pauseAndQuiet())
    }

    @Test
    fun theWebRadioPlayerShowsTheTrackOnAir() {
        val texts = openWebRadioPlayer(ProgramStart.launch(null).get().window.decorView)
        assertTrue("$texts", texts.any { it in TRACKS })
    }

    @Test
    fun nextGoesToTheRadiosTimeShiftedStream() {
        openWebRadioPlayer(ProgramStart.launch(null).get().window.decorView)
        // The notification's (the session's) "next" moves on in the radio's queue: from the live
        // stream to its time-shift slot (an hour back at most), the HLS stream of the radio's data.
        val service = TransportBridge.service!!
        MediaControllerCompat(service, service.sessionToken!!).transportControls.skipToNext()
        assertTrue(ProgramStart.stepUntil(10) { service.currentPlayer.currentMediaItem?.mediaId == "20,3600" })
        assertEquals("/media/webradios/20/hls.m3u8", service.currentPlayer.currentMediaItem!!.localConfiguration!!.uri.path)
        // It plays (the player, the mini player and the notification stay).
        assertTrue(ProgramStart.stepUntil(20) { service.currentPlayer.isPlaying })
        assertEquals(null, service.currentPlayer.playerError)
    }

    @Test
    fun theWebRadioBarsFavorisBookmarksTheRadio() {
        val bearer = ProgramStart.signUp("webradio-fan@example.org")
        val root = ProgramStart.launch(null).get().window.decorView
        openWebRadioPlayer(root)
        // The bar's bookmark icon adds the radio playing (Chérie FM Live, 20) to the user's bookmarks.
        assertTrue(ProgramStart.click(root, "Favoris"))
        val api = GlobalContext.get().get<ApiService>()
        assertTrue(ProgramStart.stepUntil(10) { 20 in runBlocking { api.getUserBookmarks(bearer).body()!!.data.webradios } })
    }

    @Test
    fun theWebRadioListScreenListsTheRadiosQueued() {
        val activity = ProgramStart.launch(null).get() as ComponentActivity
        openWebRadioPlayer(activity.window.decorView)
        // Nothing in the first commit navigates to the web radio list (only SwitchLambda's player
        // graph registers "webRadioPlaylist"): the player's graph is shown and sent there.
        var navController: NavHostController? = null
        activity.setContent {
            navController = rememberNavController()
            PlayerNavHost(navController!!, PaddingValues())
        }
        assertTrue(ProgramStart.stepUntil(10) { navController?.currentDestination != null })
        navController!!.navigate("webRadioPlaylist")
        // The radios of the player's queue: the one playing, played from its own page, and its description.
        var texts = emptyList<String>()
        ProgramStart.stepUntil(10) { texts = ProgramStart.allTexts(activity.window.decorView); "Chérie FM Live" in texts }
        assertEquals("$texts", listOf("Chérie FM Live", "Le direct de Chérie FM"), texts.filter { it.isNotEmpty() })
    }
}

/** The sleep timer from the web radio player; a class (a JVM) of its own, as the radio plays on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [TransportBridge::class]
)
class PlayerTimerJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend.Backend.start()
        }
    }

    @Test
    fun theSleepTimerStopsPlayback() {
        val activity = ProgramStart.launch(null)
        val root = activity.get().window.decorView
        openWebRadioPlayer(root)
        assertTrue(ProgramStart.click(root, "Minuteur"))
        ProgramStart.stepUntil(5) { "5 min" in ProgramStart.allTexts(root) }
        assertTrue(ProgramStart.click(root, "5 min"))
        val player = TransportBridge.service!!.currentPlayer
        // The user leaves the app while the radio plays on: no screen draws (a spinner's endless
        // frames would keep idling from ever ending) and the minutes can pass.
        activity.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertTrue(player.playWhenReady)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertFalse(player.playWhenReady)
    }
}

/**
 * The podcast playlist as the user opens it: an episode played from its podcast's page, the
 * mini player tapped, then the full player's playlist icon. A class of its own: the episode plays on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class PodcastPlaylistJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend.Backend.start()
        }
    }

    @Test
    fun theFullPlayersPlaylistListsTheEpisodesQueued() {
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.awaitUntil(60, root) { "Podcasts" in ProgramStart.settle(root, 2) }
        assertTrue(ProgramStart.click(root, "Podcasts"))
        ProgramStart.awaitUntil(60, root) { "Histoires d'Amour" in ProgramStart.settle(root, 2) }
        assertTrue(ProgramStart.click(root, "Histoires d'Amour"))
        ProgramStart.awaitUntil(60, root) { "Le bal du village" in ProgramStart.settle(root, 2) }
        assertTrue(ProgramStart.click(root, "Rencontre à Lisbonne"))
        // The mini player names the podcast (under the page's title of that name) and the episode.
        ProgramStart.awaitUntil(40, root) { ProgramStart.settle(root, 2).count { it == "Histoires d'Amour" } > 1 }
        // Drawn last, the episode playing (the queue moves on to the next one) above its podcast.
        val texts = ProgramStart.settle(root, 2)
        val episode = texts.getOrNull(texts.lastIndexOf("Histoires d'Amour") - 1)
        assertTrue("$texts", episode == "Rencontre à Lisbonne" || episode == "Le bal du village")
        assertTrue(ProgramStart.clickLast(root, "Histoires d'Amour"))
        ProgramStart.settle(root, 5)
        // The full player's playlist icon (the player page's bar under it has one too).
        assertTrue(ProgramStart.clickLast(root, "Ajouter à la file de lecture"))
        // The number of episodes queued, then their titles.
        val playlist = ProgramStart.settle(root, 10)
        assertEquals("$playlist", listOf("2", "Rencontre à Lisbonne", "Le bal du village"), playlist.dropWhile { it != "2" }.take(3))
    }
}
