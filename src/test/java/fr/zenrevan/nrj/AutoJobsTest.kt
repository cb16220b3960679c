package fr.zenrevan.nrj

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.car.app.connection.CarConnection
import app.auto.AutoSessionManager
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Android Auto as a car host uses the program's audio service once the program has started:
 * it connects a media browser, browses the tree the content API's car endpoints fill, plays what
 * it picks, and plays what the driver asks for by voice; the program follows the car connection.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class AutoJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    private fun idle(seconds: Long) {
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** Connects a media browser to the started program's audio service, as the car host does. */
    private fun connect(): MediaBrowserCompat {
        ProgramStart.launch(null)
        val app = RuntimeEnvironment.getApplication()
        val browser = MediaBrowserCompat(app, ComponentName(app, PlayerService::class.java), MediaBrowserCompat.ConnectionCallback(), null)
        browser.connect()
        idle(2)
        assertTrue(browser.isConnected)
        return browser
    }

    private fun children(browser: MediaBrowserCompat, parentId: String): List<MediaBrowserCompat.MediaItem> {
        var items: List<MediaBrowserCompat.MediaItem>? = null
        browser.subscribe(parentId, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                items = children
            }
        })
        repeat(100) { if (items == null) idle(1) }
        browser.unsubscribe(parentId)
        return items!!
    }

    private fun playing(): String? = TransportBridge.service!!.currentPlayer.exoPlayer.currentMediaItem?.mediaId

    @Test fun aCarBrowsesTheWebRadiosAndPlaysOne() {
        val browser = connect()
        val tabs = children(browser, browser.root)
        assertEquals(listOf("Direct", "Webradios", "Podcasts", "Culture"), tabs.map { it.description.title.toString() })
        val groups = children(browser, tabs[1].mediaId!!)
        val radios = children(browser, groups[0].mediaId!!)
        val radio = radios.first { it.isPlayable }
        MediaControllerCompat(RuntimeEnvironment.getApplication(), browser.sessionToken).transportControls.playFromMediaId(radio.mediaId, null)
        // (stepped, not idled: the program's player spinner may run while the radio buffers)
        ProgramStart.stepUntil(20) { playing() != null }
        assertTrue(playing().toString(), playing()!!.startsWith(radio.mediaId!!.substringAfter('/') + ","))
        assertTrue(ProgramStart.pauseAndQuiet())
    }

    @Test fun aCarPlaysAPodcastEpisode() {
        val browser = connect()
        val groups = children(browser, "podcasts")
        val podcasts = children(browser, groups[0].mediaId!!)
        val episodes = children(browser, podcasts[0].mediaId!!)
        // The first item the player starts on (the served episodes last a few seconds: the queue moves on).
        val played = ArrayList<String>()
        TransportBridge.service!!.currentPlayer.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) { mediaItem?.let { played.add(it.mediaId) } }
        })
        MediaControllerCompat(RuntimeEnvironment.getApplication(), browser.sessionToken).transportControls.playFromMediaId(episodes[1].mediaId, null)
        idle(1)
        assertEquals("100," + episodes[1].mediaId!!.substringAfter('/'), played.first())
    }

    /** Car mode: the program follows the car host's connection state (Android Auto projection). */
    @Test fun theProgramSeesACarConnect() {
        ProgramStart.launch(null)
        val app = RuntimeEnvironment.getApplication()
        val carSession = GlobalContext.get().get<AutoSessionManager>()
        assertFalse(carSession.isCarUiMode)
        Robolectric.setupContentProvider(CarHost::class.java, "androidx.car.app.connection")
        app.sendBroadcast(Intent(CarConnection.ACTION_CAR_CONNECTION_UPDATED))
        repeat(50) { if (!carSession.isCarUiMode) idle(1) }
        assertTrue(carSession.isCarUiMode)
    }

    /** The car host's connection state, as Android Auto answers it while the phone projects. */
    class CarHost : ContentProvider() {
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(CarConnection.CAR_CONNECTION_STATE)).apply { addRow(arrayOf(CarConnection.CONNECTION_TYPE_PROJECTION)) }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Test fun aVoiceSearchPlaysTheWebRadioItNames() {
        val browser = connect()
        MediaControllerCompat(RuntimeEnvironment.getApplication(), browser.sessionToken).transportControls.playFromSearch("love songs", null)
        ProgramStart.stepUntil(30) { playing() != null }
        assertTrue(playing().toString(), playing()!!.startsWith("21,"))
        assertTrue(ProgramStart.pauseAndQuiet())
    }
}
