package app.radio

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cast.NextHitActionProvider
import fr.zenrevan.nrj.ProgramStart
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrj.video.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/**
 * The live radio and web radio jobs from the program's start: the player is handed the stand-in
 * backend's stream and asked to play.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [TransportBridge::class]
)
class RadioJobsTest {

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

    /** The stream the audio service's player was handed and whether it is asked to play. */
    private fun playerStream(): Pair<String?, Boolean> {
        val player = TransportBridge.service!!.currentPlayer
        return player.exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString() to player.playWhenReady
    }

    /**
     * Plays Chérie FM Live from the Webradio tab: its card's actions, then "Écouter"; true once the
     * player is asked to play its stream. From then on the player's spinner may run while it
     * buffers, each frame asking for the next: the main looper is stepped, never idled.
     */
    private fun playWebRadioFromStart(root: View): Boolean {
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Chérie FM Live"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, "Écouter"))
        return ProgramStart.stepUntil(20) { playerStream() == "${backend.Backend.start()}media/webradios/20/aac" to true }
    }

    @Test
    fun theStartScreenPlaysAWebRadio() {
        val root = ProgramStart.launch(null).get().window.decorView
        assertTrue(playWebRadioFromStart(root))
    }

    /** Plays the live radio from the Direct tab: the live card's play badge beside its time slot. */
    private fun playLiveRadioFromStart(root: View) {
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Direct"))
        // The live card shows the show on air now, with its time slot.
        val slot = ProgramStart.settle(root, 20).firstOrNull { Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(it) }
        assertTrue(clickPlayBesides(root, slot!!))
        // The radio plays (its spinner may run): the looper is stepped.
        ProgramStart.stepUntil(20) { playerStream().let { (stream, playing) -> playing && stream != null } }
    }

    @Test
    fun theDirectTabPlaysTheLiveRadio() {
        val root = ProgramStart.launch(null).get().window.decorView
        playLiveRadioFromStart(root)
        val (stream, playing) = playerStream()
        assertTrue("$stream", stream!!.startsWith("${backend.Backend.start()}media/webradios/20/"))
        assertTrue(playing)
    }

    @Test
    fun theDirectPlayerSkipsToTheNextHit() {
        val root = ProgramStart.launch(null).get().window.decorView
        playLiveRadioFromStart(root)
        // The mini player names the track on air; it opens the live radio's (Direct) player, whose bar closes the player.
        var texts = emptyList<String>()
        ProgramStart.stepUntil(20) { texts = ProgramStart.allTexts(root); texts.any { " • " in it } }
        assertTrue("$texts", ProgramStart.clickLast(root, texts.firstOrNull { " • " in it } ?: "-"))
        assertTrue(ProgramStart.stepUntil(10) { ProgramStart.allTexts(root); shown(root, "Fermer le lecteur") })
        // The media session offers next hit to its controllers for a live radio (a stream of unknown
        // duration) with several time-shift slots (Chérie FM Live: now and an hour back); sent, it
        // moves on to the next slot's stream, which plays.
        val service = TransportBridge.service!!
        val controller = service.mediaSession.controller
        var nextHit: PlaybackStateCompat.CustomAction? = null
        assertTrue(ProgramStart.stepUntil(10) {
            nextHit = controller.playbackState?.customActions?.firstOrNull { it.action == NextHitActionProvider.ACTION_NEXT_HIT }
            nextHit != null
        })
        assertEquals("Titre suivant", nextHit!!.name.toString())
        sendCustomAction(service.mediaSession, nextHit!!.action)
        assertTrue(ProgramStart.stepUntil(20) { service.currentPlayer.currentMediaItem?.mediaId == "20,3600" && service.currentPlayer.isPlaying })
    }

    @Test
    fun aReplaysTapAndPlayButtonOpenItsVideo() {
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Direct"))
        ProgramStart.settle(root, 20)
        val app = RuntimeEnvironment.getApplication()
        val replay = "Replay : le Morning du lundi"
        // The card's tap, then its play button: its video in the video player, the url signed by the token service.
        for (touch in listOf({ ProgramStart.click(root, replay) }, { ProgramStart.clickInside(root, replay, 0) })) {
            assertTrue(touch())
            ProgramStart.awaitUntil(20, root) { shadowOf(app).peekNextStartedActivity() != null }
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(VideoActivity::class.java.name, intent.component?.className)
            assertTrue(intent.getStringExtra("video_url")!!.startsWith("https://videos.webradio.example/replay/701/master.m3u8?hdnts="))
        }
    }

    @Test
    fun theTitlesScreenListsTheSongsPlayed() {
        val root = ProgramStart.launch("titlesbroadcast/2").get().window.decorView
        val texts = ProgramStart.settle(root, 30)
        assertTrue("$texts", texts.containsAll(listOf("Toi et moi", "La Rivière", "Mon été")))
    }

    @Test
    fun theWebradioTabListsTheRadiosPlayedBefore() {
        val first = ProgramStart.launch(null)
        assertTrue(playWebRadioFromStart(first.get().window.decorView))
        // Paused before leaving, so that no spinner runs on the next start, whose launch idles the looper.
        assertTrue(ProgramStart.pauseAndQuiet())
        first.pause().stop().destroy()

        val root = ProgramStart.launch(null).get().window.decorView
        val texts = ProgramStart.settle(root, 30)
        // The tab's first section: the radio played before (the mini player names it too, paused).
        assertEquals("$texts", listOf("Écoutés récemment", "Tout voir", "Chérie FM Live"), texts.take(3))
    }

    /**
     * Sends [action] to the media session as the system hands on a controller's custom action
     * (through the session's callback binder): Robolectric's session service hands on none.
     */
    private fun sendCustomAction(session: MediaSessionCompat, action: String) {
        val callback = ReflectionHelpers.getField<Any>(session.mediaSession, "mCbStub")
        callback.javaClass.getMethod("onCustomAction", String::class.java, Int::class.java, Int::class.java, String::class.java, Bundle::class.java)
            .invoke(callback, "android.car.media", 0, 1000, action, null)
    }

    /**
     * Taps the button without text beside the node shown as [text] (a card's play badge beside its
     * artwork), as a user's tap would; false if none is shown.
     */
    private fun clickPlayBesides(view: View, text: String): Boolean {
        if (view is ViewRootForTest) {
            val node = find(view.semanticsOwner.rootSemanticsNode, text)
            generateSequence(node) { it.parent }.forEach { parent ->
                parent.children.firstOrNull { it.id != node?.id && it.isButtonWithoutText() }
                    ?.let { return it.config[SemanticsActions.OnClick].action!!() }
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (clickPlayBesides(view.getChildAt(i), text)) return true
        return false
    }

    /** Whether a node on screen has [text] as its text or content description (an icon's). */
    private fun shown(view: View, text: String): Boolean =
        (view is ViewRootForTest && find(view.semanticsOwner.rootSemanticsNode, text) != null) ||
            (view is ViewGroup && (0 until view.childCount).any { shown(view.getChildAt(it), text) })

    private fun SemanticsNode.isButtonWithoutText() =
        config.getOrNull(SemanticsActions.OnClick) != null && config.getOrNull(SemanticsProperties.Text).isNullOrEmpty()

    private fun find(node: SemanticsNode, text: String): SemanticsNode? {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        if (text in texts) return node
        return node.children.firstNotNullOfOrNull { find(it, text) }
    }
}
