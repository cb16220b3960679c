package fr.zenrevan.nrj

import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The Explorer ("Culture") tab's jobs, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class ExplorerJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    @Test fun cultureTabShowsTheFeed() {
        val c = ProgramStart.launch(null)
        val root = c.get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Culture"))
        val texts = ProgramStart.settle(root, 20)
        println("EXPLORE1 $texts")
        ProgramStart.saveScreen(root, File("target/explorer1.png"))
        println("EXPLORE1b ${ProgramStart.allTexts(root)}")
        println("EXPLORE1c ${ProgramStart.settle(root, 20)}")
        assertTrue(ProgramStart.click(root, "Tout voir"))
        val wall = ProgramStart.settle(root, 20)
        println("EXPLORE2 $wall")
        ProgramStart.saveScreen(root, File("target/explorer2.png"))
    }
}
