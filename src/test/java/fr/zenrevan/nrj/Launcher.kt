package fr.zenrevan.nrj

import fr.zenrevan.nrj.player.NoCastDevice
import fr.zenrevan.nrj.player.NoCastSession
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the program the way the system does, from its manifest: Robolectric creates the
 * manifest's Application, then the manifest's launcher activity is started (with the route or
 * deep link given by -Droute=...). The backend stand-in runs first, so the app's base URLs point
 * at it when the Application starts. Once the screen has settled, its text is printed and a PNG of
 * it is saved (-Dscreenshot=path, default target/screen.png).
 *
 *     mvn -q -B test -Dtest=Launcher [-Droute=podcasts | -Droute=nrj://podcasts] [-Dwait=30]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class, NoCastDevice::class, NoCastSession::class])
class Launcher {

    companion object {
        /** Runs before Robolectric creates the Application, which reads the base URLs. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            println("Backend: ${backend.Backend.start()}")
        }
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")

        val controller = ProgramStart.launch(System.getProperty("route"))
        println("Activity: ${controller.get().javaClass.name} ${controller.get().intent.data ?: ""}")

        val texts = ProgramStart.settle(controller.get().window.decorView, (System.getProperty("wait") ?: "30").toLong())
        println("---- screen ----")
        texts.forEach { println(it) }
        println("----------------")

        val out = File(System.getProperty("screenshot") ?: "target/screen.png")
        ProgramStart.saveScreen(controller.get().window.decorView, out)
        println("Screen saved to ${out.absolutePath}")
    }
}
