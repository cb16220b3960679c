package fr.zenrevan.nrj

import android.app.NotificationManager
import android.net.Uri
import app.cast.PlaybackNotificationManager
import app.cast2.PlayerViewModel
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
 * Deep links (J30) opened as the system opens them, the launcher activity started with the link;
 * the playback notification (J36) and the car hosts' access to the audio service (J28) of the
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
            // A live stream for the radio link: a WAV header, then a few seconds of silence.
            backend.Backend.server!!.createContext("/deeplink-live.wav") { exchange ->
                exchange.responseHeaders.add("Content-Type", "audio/wav")
                exchange.sendResponseHeaders(200, 0)
                val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                    .put("RIFF".toByteArray()).putInt(Int.MAX_VALUE).put("WAVEfmt ".toByteArray()).putInt(16)
                    .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
                    .put("data".toByteArray()).putInt(Int.MAX_VALUE - 36).array()
                runCatching { exchange.responseBody.use { out -> out.write(header); repeat(5) { out.write(ByteArray(16000)) } } }
            }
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

    /** The radio plays in the audio service, whose playback notification (J36) shows. */
    @Test
    fun aRadioLinkPlaysItsStreamWithItsNotification() {
        val stream = base + "deeplink-live.wav"
        ProgramStart.launch("nrj://play/radio?url=${Uri.encode(stream)}&broadcast=42")
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // (stepped, not idled: the player's spinner may run while the radio buffers)
        ProgramStart.stepUntil(20) { shadowOf(notifications).activeNotifications.any { it.id == PlaybackNotificationManager.CURRENT_TRACK_NOTIFICATION_ID } }
        val item = TransportBridge.service!!.currentPlayer.exoPlayer.currentMediaItem!!
        assertEquals(stream, item.localConfiguration!!.uri.toString())
        assertEquals(42, item.mediaMetadata.extras!!.getInt(PlayerViewModel.EXTRA_BROADCAST_ID))
        assertTrue(shadowOf(notifications).activeNotifications.any { it.id == PlaybackNotificationManager.CURRENT_TRACK_NOTIFICATION_ID })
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
