package app.cast2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Binder
import android.os.IInterface
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.room.Room
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.cast.PlaybackManager
import app.cast.PlayerSourceManager
import app.datastore.AppPreferences
import app.playback.VideoStateRepository
import app.player2.VideoPlaybackManager
import app.progress.EpisodeRepository
import app.recent.RecentlyListenedModule
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import backend.Backend
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrj.player.PlaybackController
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebradioStream
import network.NetworkStateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import playback.RecordTracker
import java.time.Duration

/**
 * A web radio launched from the screens' PlayerViewModel: the service's queue holds one item per
 * time shift slot, each with the lowest-priority stream the user may play (no HD stream unless HD
 * is on), the live edge first.
 */
@RunWith(RobolectricTestRunner::class)
class WebRadioLaunchTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        Backend.stop()
    }

    private fun settle(done: () -> Boolean): Boolean {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (done()) return true
            Thread.sleep(25)
        }
        return false
    }

    @Test
    fun aWebRadioQueuesItsTimeShiftSlotsLiveEdgeFirst() {
        val base = Backend.start()
        // The radio's live stream (silent 8 kHz mono WAV), until the player hangs up.
        Backend.server!!.createContext("/streams/") { exchange ->
            exchange.responseHeaders.add("Content-Type", "audio/wav")
            exchange.sendResponseHeaders(200, 0)
            try {
                exchange.responseBody.use { out ->
                    out.write(wavHeader(16000 * 600))
                    repeat(600) { out.write(ByteArray(16000)) }
                }
            } catch (e: java.io.IOException) {
            }
        }
        // The device is online (Robolectric's network has no internet capability of its own).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val api = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)
        val database = Room.inMemoryDatabaseBuilder(app, NrjRoomDatabase::class.java).allowMainThreadQueries().build()
        startKoin {
            modules(module {
                single<Context> { app }
                single { AppPreferences(app) }
                single { PlayerSourceManager() }
                single { PlaybackManager(get(), get()) }
                single { NetworkStateManager(app) }
                single { EpisodeRepository(database.resumePointDao()) }
                single { AuthSession() }
                single { RemoteConfigManager() }
                single { api }
                single { AtInternetTracker(app) }
                single { RecentlyListenedRepository(RecentlyListenedModule.provideRecentlyListenedDatabase(app).recentlyListenedDao()) }
                single<VideoPlaybackManager> { VideoStateRepository() }
                single { RecordTracker() }
                single { PlaybackController(app, ComponentName(app, PlayerService::class.java)) }
            })
        }
        val component = ComponentName(app, PlayerService::class.java)
        val serviceController = Robolectric.buildService(PlayerService::class.java)
        val service = serviceController.get()
        shadowOf(app).setComponentNameAndServiceForBindService(component, object : Binder() {
            override fun queryLocalInterface(descriptor: String): IInterface? =
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component))!!
                    .queryLocalInterface(descriptor)
        })
        serviceController.create()
        val koin = GlobalContext.get()
        val playbackController = koin.get<PlaybackController>()
        assertTrue(settle { playbackController.isConnected.value == true })

        val live = base + "streams/7/live.wav"
        val radio = WebRadio(
            ContentType.WebRadio, 7, "Web radio", null, "wr_7", null, false,
            listOf(
                WebradioStream(base + "streams/7/live_hd.mp3", 1, 0),
                WebradioStream(base + "streams/7/backup.mp3", 3, 0),
                WebradioStream(live, 2, 0),
                WebradioStream(base + "streams/7/minus240.mp3", 1, 240),
            ),
            null, null, null
        )
        val viewModel = PlayerViewModel(playbackController)
        viewModel.webRadioLauncher(radio, radio.toPlaylist(), null)

        val queue = koin.get<PlayerSourceManager>()
        assertTrue(settle { queue.items.isNotEmpty() })
        assertEquals(listOf("7,0", "7,240"), queue.items.map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) })
        assertEquals(live, queue.items[0].getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
        assertEquals(radio, queue.currentWebRadio.value)
        assertEquals(listOf(radio), viewModel.webRadioPlaylist.value)
        // Robolectric has no system media-session service to carry the controller's command to the
        // session: it is delivered to the session's callback as that service would.
        sessionCallback(service).onPlayFromMediaId("7,0", null)
        // The player is handed the live edge's stream.
        assertTrue(settle { service.currentPlayer.exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString() == live })

        serviceController.destroy()
        database.close()
    }

    private fun wavHeader(dataBytes: Int): ByteArray =
        java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(dataBytes)
            .array()

    private fun sessionCallback(service: PlayerService): MediaSessionCompat.Callback =
        MediaSessionConnector::class.java.getDeclaredField("componentListener")
            .apply { isAccessible = true }.get(service.mediaSessionConnector) as MediaSessionCompat.Callback
}
