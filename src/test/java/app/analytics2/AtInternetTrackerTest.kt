package app.analytics2

import app.analytics.TrackerSdk
import app.analytics.event.EventProperty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Page and click tagging: nothing goes out before initSDK, the app origin goes with pages only, and
 * an opt-out stops every event.
 */
@RunWith(RobolectricTestRunner::class)
class AtInternetTrackerTest {

    @Test
    fun pagesCarryTheAppOriginAndOptOutStopsEverything() {
        val tracker = AtInternetTracker(RuntimeEnvironment.getApplication())
        // Dropped: the tracker is not initialised yet.
        tracker.sendEventActionPlayWebRadio("NRJ", "Hits")

        tracker.initSDK("nrj", 600)
        tracker.setPrivacyMode("optin")
        val sent = TrackerSdk.getInstance().sentEvents
        tracker.sendScreenHomeExplorer()
        tracker.sendEventActionPlayWebRadio("NRJ", "Hits")

        assertEquals(listOf("page.display", "click.action"), sent.map { it.name })
        val page = sent[0].properties
        assertTrue(EventProperty("appOrigin", "nrj") in page)
        assertTrue(EventProperty("page_chapter1", "nrj") in page)
        val click = sent[1].properties
        // The web radio name goes into chapter 2, and clicks get no app origin.
        assertTrue(EventProperty("click_chapter2", "Hits") in click)
        assertFalse(click.any { it.key == "appOrigin" })

        tracker.setPrivacyMode("optout")
        tracker.sendScreenHomeExplorer()
        assertEquals(2, sent.size)
    }
}
