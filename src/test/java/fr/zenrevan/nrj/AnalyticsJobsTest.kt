package fr.zenrevan.nrj

import app.analytics.TrackerSdk
import app.analytics.event.EventProperty
import app.core.ConsentChecker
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

/** The analytics' rich-media events of what the program started plays. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class AnalyticsJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    /**
     * A web radio played from the Webradio tab sends its start; the next one played, the first
     * one's stop and its own start; paused, its stop.
     */
    @Test fun playingAWebRadioSendsItsRichMediaEvents() {
        RuntimeEnvironment.getApplication().getSharedPreferences("didomi_consent", 0).edit()
            .putBoolean("vendor." + ConsentChecker.PIANO_CONSENT_VENDOR, true).commit()
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        val sent = TrackerSdk.getInstance().sentEvents
        fun named(name: String) = synchronized(sent) { sent.filter { it.name == name } }
        assertTrue(ProgramStart.click(root, "Chérie FM Live"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, "Écouter"))
        // The player's spinner runs while the stream starts: the looper is stepped, not idled.
        assertTrue("$sent", ProgramStart.stepUntil(30) { named("av.start").isNotEmpty() })
        val start = named("av.start").single().properties
        assertTrue("$start", EventProperty("av_content_id", "cherie_fm_live") in start)
        assertTrue("$start", EventProperty("av_content_type", "Webradio") in start)

        // Another web radio played: the first one's stop, then its own start.
        assertTrue(ProgramStart.click(root, "Chérie Love Songs"))
        assertTrue(ProgramStart.stepUntil(20) { "Écouter" in ProgramStart.allTexts(root) })
        assertTrue(ProgramStart.click(root, "Écouter"))
        assertTrue("$sent", ProgramStart.stepUntil(30) { named("av.start").size == 2 })
        val media = synchronized(sent) { sent.filter { it.name.startsWith("av.") } }
            .map { e -> e.name + ":" + e.properties.first { it.key == "av_content_id" }.value }
        assertEquals(listOf("av.start:cherie_fm_live", "av.stop:cherie_fm_live", "av.start:cherie_love_songs"), media)

        TransportBridge.service!!.currentPlayer.pause()
        assertTrue("$sent", ProgramStart.stepUntil(10) { named("av.stop").size == 2 })
    }
}
