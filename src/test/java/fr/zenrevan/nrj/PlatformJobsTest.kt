package fr.zenrevan.nrj

import android.app.NotificationManager
import android.net.Uri
import app.cast.PlaybackNotificationManager
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrj.video.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Deep links opened as the system opens them, the launcher activity started with the link;
 * the playback notification and the car hosts' access to the audio service of the
 * program so started.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class PlatformJobsTest {

    companion object {
        private lateinit var base: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            base = backend.Backend.start()
        }
    }

    @Test
    fun aScreenLinkOpensTheScreenItNames() {
        val c = ProgramStart.launch("podcasts")
        val texts = ProgramStart.settle(c.get().window.decorView, 30)
        // The start screen is the web radios tab.
        assertFalse(texts.toString(), texts.contains("Nos webradios"))
        assertTrue(texts.toString(), texts.contains("Tous les podcasts"))
    }

    /** A linked screen opens over the start tab, as when the user opens it: a tab tapped then opens. */
    @Test
    fun aLinkedScreenThenATabOpensTheTab() {
        val root = ProgramStart.launch("nrj://podcastDetail/100").get().window.decorView
        assertTrue(ProgramStart.settle(root, 30).contains("Le meilleur du réveil, chaque matin."))
        assertTrue(ProgramStart.click(root, "Podcasts"))
        assertTrue(ProgramStart.settle(root, 20).contains("Tous les podcasts"))
    }

    /**
     * The radio plays in the audio service, whose playback notification shows; queued as
     * every radio is ("<id>,<slot>"), it plays on when its stream's first title comes, the mini
     * player showing the track on air.
     */
    @Test
    fun aRadioLinkPlaysItsStreamWithItsNotification() {
        val stream = base + "media/webradios/21/aac"
        val root = ProgramStart.launch("nrj://play/radio?url=${Uri.encode(stream)}&broadcast=21").get().window.decorView
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // (stepped, not idled: the player's spinner may run while the radio buffers)
        ProgramStart.stepUntil(20) { shadowOf(notifications).activeNotifications.any { it.id == PlaybackNotificationManager.CURRENT_TRACK_NOTIFICATION_ID } }
        val player = TransportBridge.service!!.currentPlayer
        assertEquals(stream, player.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("21,0", player.exoPlayer.currentMediaItem!!.mediaId)
        var texts = emptyList<String>()
        assertTrue("$texts", ProgramStart.stepUntil(20) { texts = ProgramStart.allTexts(root); texts.any { " • " in it } })
        assertTrue(player.playWhenReady && shadowOf(notifications).activeNotifications.any { it.id == PlaybackNotificationManager.CURRENT_TRACK_NOTIFICATION_ID })
        assertTrue(ProgramStart.pauseAndQuiet())
    }

    @Test
    fun aVideoLinkOpensTheVideoPlayer() {
        val video = "https://videos.webradio.example/vod/701/master.m3u8"
        val c = ProgramStart.launch("nrj://play/video?url=${Uri.encode(video)}&title=Replay")
        ProgramStart.settle(c.get().window.decorView, 20)
        val started = shadowOf(c.get()).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started?.component?.className)
        assertEquals(video, started.getStringExtra("video_url"))
        assertEquals("Replay", started.getStringExtra("title"))
    }

    /** A car host (Android Auto) may browse the program's audio service; another app may not. */
    @Test
    fun theAudioServiceLetsCarHostsBrowseAndRefusesOtherApps() {
        ProgramStart.launch(null)
        val service = TransportBridge.service!!
        val otherUid = 123456
        assertNotNull(service.onGetRoot("com.google.android.projection.gearhead", otherUid, null))
        assertNull(service.onGetRoot("com.example.other", otherUid, null))
    }
}
