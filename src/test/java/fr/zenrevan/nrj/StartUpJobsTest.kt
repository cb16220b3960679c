package fr.zenrevan.nrj

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.core.ConsentChecker
import app.onboarding.OnboardingViewModel
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.urbanairship.UAirship
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** The start-up's steps (onboarding, the location's push tags) and the consent preferences, from the program's start. */
// the signed-in test last: the account stays signed in for the rest of the class
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class StartUpJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** On a first start the onboarding page shows; once the page closes it, later starts go straight on. */
    @Test fun aFirstStartShowsTheOnboardingOnce() {
        val remoteConfig = Firebase.remoteConfig
        @Suppress("UNCHECKED_CAST")
        val values = FirebaseRemoteConfig::class.java.getDeclaredField("activated").apply { isAccessible = true }.get(remoteConfig) as HashMap<String, String>
        // the remote config names an onboarding page (the stand-in reaches no config server)
        values[OnboardingViewModel.ONBOARDING_WEBVIEW_BASE_URL] = "https://onboarding.webradio.example/"
        try {
            val c = ProgramStart.launch(null)
            val root = c.get().window.decorView
            // the onboarding's spinner turns until the page is ready: the looper is run a task at a time
            assertTrue(ProgramStart.stepUntil(60) { webView(root) != null })
            val page = shadowOf(webView(root)!!)
            assertEquals("https://onboarding.webradio.example/", page.lastLoadedUrl)
            // the page says it is done, through the bridge it was given
            val bridge = page.getJavascriptInterface("AndroidNativeBridge")
            bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, """{"type":"CLOSE_ONBOARDING"}""")
            assertTrue(ProgramStart.stepUntil(30) { webView(root) == null })
            assertTrue(ProgramStart.settle(root, 30).contains(string(R.string.menu_library)))

            val next = ProgramStart.launch(null)
            val nextRoot = next.get().window.decorView
            assertTrue(ProgramStart.settle(nextRoot, 30).contains(string(R.string.menu_library)))
            assertEquals(null, webView(nextRoot))
        } finally {
            values.remove(OnboardingViewModel.ONBOARDING_WEBVIEW_BASE_URL)
        }
    }

    /** The privacy row opens the consent preferences; the listener's choice is kept and read by the app. */
    @Config(qualifiers = "w360dp-h2400dp-xhdpi")
    @Test fun bThePrivacyRowKeepsTheListenersConsent() {
        val c = ProgramStart.launch("settings")
        val root = c.get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, string(R.string.settings_label_privacy)))
        shadowOf(Looper.getMainLooper()).idle()
        val preferences = ShadowAlertDialog.getLatestAlertDialog()
        val piano = (0 until preferences.listView.count).first { preferences.listView.getItemAtPosition(it) == "Piano Analytics" }
        assertFalse(ConsentChecker.checkUserConsent(ConsentChecker.PIANO_CONSENT_VENDOR))
        preferences.listView.performItemClick(null, piano, piano.toLong())
        preferences.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ConsentChecker.checkUserConsent(ConsentChecker.PIANO_CONSENT_VENDOR))

        assertTrue(ProgramStart.click(root, string(R.string.settings_label_privacy)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().listView.isItemChecked(piano))
    }

    /** A start while the content server can't be reached goes on to the main screen, neither crashing nor staying on the splash. */
    @Test fun bbAStartWithTheServerUnreachableReachesTheMainScreen() {
        // nothing listens on port 1: the configuration request fails, as on a device that can't reach the server
        System.setProperty("webradio.baseUrl", "http://127.0.0.1:1/wr_api3/")
        try {
            val c = ProgramStart.launch(null)
            val root = c.get().window.decorView
            // The tabs' loading placeholders animate without end while nothing loads, so the looper is never
            // idle: a check posted on it ends the wait once the tab bar shows.
            val handler = android.os.Handler(Looper.getMainLooper())
            handler.post(object : Runnable {
                override fun run() {
                    if (ProgramStart.allTexts(root).contains(string(R.string.menu_library))) throw MainScreenShown()
                    handler.postDelayed(this, 100)
                }
            })
            try { ProgramStart.awaitUntil(60, root) { false } } catch (shown: MainScreenShown) {}
            // Its composition would animate on through the next tests.
            c.destroy()
        } finally {
            backend.Backend.start()
        }
    }

    private class MainScreenShown : RuntimeException()

    /** The push notifications' start-up step: a signed-in listener's location gives the push channel the server's location tag groups. */
    @Test fun cTheStartSetsASignedInListenersLocationPushTags() {
        val c = ProgramStart.launch(null)
        ProgramStart.settle(c.get().window.decorView, 30)
        ProgramStart.signUp("lou@example.org")
        val next = ProgramStart.launch(null)
        ProgramStart.settle(next.get().window.decorView, 30)
        val tags = UAirship.shared().channel.tagGroups
        assertEquals(setOf("idf", "paca", "bretagne"), tags["region"])
        assertEquals(setOf("paris", "marseille", "rennes"), tags["city"])
    }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
