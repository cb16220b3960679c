/*
 * Checks that start-up shows an update popup when the backend offers a release newer than this
 * build, and that after "Plus tard" both this start and the next one reach the main screen with no
 * new popup. The backend is started once for the class from a temporary copy of its data with the
 * update entry rewritten. Waits use a local poll that advances the main looper.
 */
package fr.zenrevan.nrj

import android.os.Looper
import com.google.gson.JsonParser
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The start-up offers a newer version of the app (the backend's update is newer than this build). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class AppUpdateJobTest {
    companion object {
        @BeforeClass @JvmStatic fun startBackend() {
            // the backend's data, with a release newer than this build's
            val data = Files.createTempDirectory("backend-data").toFile()
            // Edits are made on a copy, so the stubs directory itself stays unchanged.
            File("stubs/backend/data").copyRecursively(data)
            val app = File(data, "app.json")
            val json = JsonParser.parseString(app.readText()).asJsonObject
            // Only the update object's latest field is replaced; the rest of the file is kept.
            json.getAsJsonObject("update").addProperty("latest", "9.5.0")
            app.writeText(json.toString())
            // Set before Backend.start() is called.
            System.setProperty("backend.data", data.path)
            backend.Backend.start()
        }
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test fun aNewerVersionIsOfferedAtTheStartUntilTheListenerSaysLater() {
        val c = ProgramStart.launch(null)
        val root = c.get().window.decorView
        // The popup shows asynchronously after launch, so it is polled for.
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        val texts = ProgramStart.settle(popup.window!!.decorView, 10)
        assertTrue(texts.toString(), texts.containsAll(listOf("Mise à jour disponible", "Mettre à jour", "Plus tard")))

        // The dialog has its own window, so its decor view is searched rather than the activity's
        // root.
        assertTrue(ProgramStart.click(popup.window!!.decorView, "Plus tard"))
        assertTrue(ProgramStart.settle(root, 30).contains(string(R.string.menu_library)))

        // said later: the next start goes straight to the main screen
        val next = ProgramStart.launch(null)
        assertTrue(ProgramStart.settle(next.get().window.decorView, 30).contains(string(R.string.menu_library)))
        // The latest dialog is still the first popup, so the second start showed none.
        assertEquals(popup, ShadowDialog.getLatestDialog())
    }

    /**
     * Each round idles 50 ms of looper time, then sleeps 20 ms of real time; past the deadline it
     * fails with "timed out".
     */
    private fun awaitUntil(seconds: Long = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
        }
    }
}
