/*
 * Starts the backend, then launches the program from its manifest and checks that the main
 * screen's tab bar shows all five tab labels.
 */
package fr.zenrevan.nrj

import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The program starts from its manifest (Application, launcher activity, start-up) and shows the main screen's tab bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class MainStartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend.Backend.start()
        }
    }

    /**
     * Checks Robolectric built the manifest's own Application, then compares the settled screen
     * with the tab labels from the app's string resources, so translations of the labels don't
     * break the test.
     */
    @Test
    fun startShowsTheTabBar() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is NrjApplication)
        val controller = ProgramStart.launch(null)
        val texts = ProgramStart.settle(controller.get().window.decorView, 30)
        val tabs = listOf(R.string.menu_webradio, R.string.menu_podcasts, R.string.menu_live, R.string.menu_culture, R.string.menu_library)
            .map { app.getString(it) }
        // The message prints both the expected labels and every text found, so a missing tab shows
        // at once.
        assertTrue("tabs $tabs on $texts", texts.containsAll(tabs))
    }
}
