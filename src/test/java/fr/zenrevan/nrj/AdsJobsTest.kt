package fr.zenrevan.nrj

import android.view.View
import android.view.ViewGroup
import app.analytics.TrackerSdk
import app.analytics.event.EventProperty
import app.core.ConsentChecker
import com.google.android.gms.ads.admanager.AdManagerAdView
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Display ads and the analytics events from the program's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class AdsJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    private fun adViews(view: View): List<AdManagerAdView> =
        if (view is AdManagerAdView) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { adViews(view.getChildAt(it)) }
        else emptyList()

    /** The Direct tab's ad section asks its unit for a banner and, once one has loaded, shows it. */
    @Test fun theDirectTabShowsItsAdBanner() {
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Direct"))
        ProgramStart.settle(root, 20)
        val ad = adViews(root).single()
        assertEquals("/1234/cfm/live", ad.getAdUnitId())
        // The slot's own 320x50 size first; loaded, the slot takes its 50dp height (xhdpi).
        assertEquals("320x50", ad.getAdSize().toString())
        assertEquals(100, ad.height)
    }

    /** Opening a tab sends the tab bar's click and the tab's page to the analytics. */
    @Test fun openingATabSendsItsClickAndPageEvents() {
        // The user agreed to the analytics vendor earlier (the consent stand-in keeps it there).
        RuntimeEnvironment.getApplication().getSharedPreferences("didomi_consent", 0).edit()
            .putBoolean("vendor." + ConsentChecker.PIANO_CONSENT_VENDOR, true).commit()
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        val sent = TrackerSdk.getInstance().sentEvents
        val before = synchronized(sent) { sent.size }
        assertTrue(ProgramStart.click(root, "Culture"))
        ProgramStart.settle(root, 20)
        val events = synchronized(sent) { sent.drop(before) }
        assertTrue(events.toString(), events.any { it.name == "page.display" && EventProperty("page", "home_explorer") in it.properties })
        assertTrue(events.toString(), events.any { it.name == "click.action" && EventProperty("click_chapter1", "Tab_bar") in it.properties })
    }
}
