package fr.zenrevan.nrj

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the program the way the system does, from its manifest: Robolectric creates the
 * manifest's Application, then the manifest's launcher activity is started (with the route or
 * deep link given by -Droute=...). Once the screen has settled, its text is printed and a PNG of
 * it is saved (-Dscreenshot=path, default target/screen.png).
 *
 *     mvn -q -B test -Dtest=Launcher [-Droute=podcasts | -Droute=nrj://podcasts] [-Dwait=30]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // The user answers the location request with yes, as on a first start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)

        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no launcher activity")
        System.getProperty("route")?.takeIf { it.isNotBlank() }?.let { route ->
            val scheme = app.getString(R.string.base_url)
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(if (route.contains("://")) route else "$scheme://$route")
        }
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        println("Activity: ${activityClass.name} ${intent.data ?: ""}")
        val controller = Robolectric.buildActivity(activityClass, intent).setup()

        val texts = settle(controller.get().window.decorView, (System.getProperty("wait") ?: "30").toLong())
        println("---- screen ----")
        texts.forEach { println(it) }
        println("----------------")

        val out = File(System.getProperty("screenshot") ?: "target/screen.png")
        saveScreen(controller.get().window.decorView, out)
        println("Screen saved to ${out.absolutePath}")
    }

    /**
     * Runs the main looper until the text on screen has stayed the same for two seconds (the
     * start-up sequence has finished and the first screen has loaded) or [maxSeconds] have passed.
     */
    private fun settle(root: View, maxSeconds: Long): List<String> {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + maxSeconds * 1000
        var last = allTexts(root)
        var stableSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val now = allTexts(root)
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - stableSince > 2000) {
                break
            }
        }
        return last
    }

    private fun saveScreen(root: View, out: File) {
        out.absoluteFile.parentFile?.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun allTexts(view: View): List<String> {
        val out = mutableListOf<String>()
        if (view is ViewRootForTest) collect(view.semanticsOwner.rootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) out += allTexts(view.getChildAt(i))
        return out
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { collect(it, out) }
    }
}
