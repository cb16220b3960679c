package app.radio

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import fr.zenrevan.nrj.ProgramStart
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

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

    /** The stream the audio service's player was handed and whether it is asked to play. */
    private fun playerStream(): Pair<String?, Boolean> {
        val player = TransportBridge.service!!.currentPlayer
        return player.exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString() to player.playWhenReady
    }

    /** Plays Chérie FM Live from the Webradio tab: its card's actions, then "Écouter". */
    private fun playWebRadioFromStart(root: View) {
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Chérie FM Live"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, "Écouter"))
        ProgramStart.settle(root, 20)
    }

    @Test
    fun j3TheStartScreenPlaysAWebRadio() {
        val root = ProgramStart.launch(null).get().window.decorView
        playWebRadioFromStart(root)
        assertEquals("${backend.Backend.start()}media/webradios/20/aac" to true, playerStream())
    }

    @Test
    fun j2TheDirectTabPlaysTheLiveRadio() {
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Direct"))
        // The live card shows the show on air now, with its time slot.
        val slot = ProgramStart.settle(root, 20).firstOrNull { Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(it) }
        assertTrue(clickPlayBesides(root, slot!!))
        ProgramStart.settle(root, 20)
        val (stream, playing) = playerStream()
        assertTrue("$stream", stream!!.startsWith("${backend.Backend.start()}media/webradios/20/"))
        assertTrue(playing)
    }

    @Test
    fun j12TheTitlesScreenListsTheSongsPlayed() {
        val root = ProgramStart.launch("titlesbroadcast/2").get().window.decorView
        val texts = ProgramStart.settle(root, 30)
        assertTrue("$texts", texts.containsAll(listOf("Toi et moi", "La Rivière", "Mon été")))
    }

    @Test
    fun j18TheWebradioTabListsTheRadiosPlayedBefore() {
        val first = ProgramStart.launch(null)
        playWebRadioFromStart(first.get().window.decorView)
        first.pause().stop().destroy()

        val root = ProgramStart.launch(null).get().window.decorView
        val texts = ProgramStart.settle(root, 30)
        assertTrue("$texts", texts.contains("Écoutés récemment"))
        assertEquals(2, texts.count { it == "Chérie FM Live" })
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

    private fun SemanticsNode.isButtonWithoutText() =
        config.getOrNull(SemanticsActions.OnClick) != null && config.getOrNull(SemanticsProperties.Text).isNullOrEmpty()

    private fun find(node: SemanticsNode, text: String): SemanticsNode? {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        if (text in texts) return node
        return node.children.firstNotNullOfOrNull { find(it, text) }
    }
}
