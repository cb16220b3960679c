package fr.zenrevan.nrj.player

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.room.Room
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.cast.PlaybackManager
import app.cast.PlayerSourceManager
import app.cast2.PlayerViewModel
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
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import network.NetworkStateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import playback.RecordTracker
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * The audio chain as the app joins it: the screens' PlayerViewModel asks the PlaybackController,
 * whose media browser is connected to PlayerService, to play a live stream; the service's session
 * hands it to ExoPlayer.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        Backend.stop()
    }

    /**
     * Runs the main looper and moves the clock on (the player's thread waits on it) until [done];
     * false if it never is.
     */
    private fun settle(done: () -> Boolean): Boolean {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (done()) return true
            Thread.sleep(25)
        }
        return false
    }

    @Test
    fun aLiveRadioPlaysInExoPlayerThenPauses() {
        val base = Backend.start()
        // The radio's stream host: a live stream (silent 8 kHz mono WAV, with no end) served next
        // to the content API, until the player hangs up.
        Backend.server!!.createContext("/streams/") { exchange ->
            exchange.responseHeaders.add("Content-Type", "audio/wav")
            exchange.sendResponseHeaders(200, 0)
            try {
                exchange.responseBody.use { out ->
                    out.write(wavHeader(Int.MAX_VALUE - 36))
                    while (true) out.write(ByteArray(SECOND))
                }
            } catch (e: IOException) {
            }
        }
        val api = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)
        val database = Room.inMemoryDatabaseBuilder(app, NrjRoomDatabase::class.java).allowMainThreadQueries().build()
        startKoin {
            modules(module {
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
        // The service's own binder, asked for when a browser binds (the service may bind itself
        // while it is created).
        shadowOf(app).setComponentNameAndServiceForBindService(component, object : Binder() {
            override fun queryLocalInterface(descriptor: String): IInterface? =
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component))!!
                    .queryLocalInterface(descriptor)
        })
        serviceController.create()
        val koin = GlobalContext.get()
        val playbackController = koin.get<PlaybackController>()
        assertTrue(settle { playbackController.isConnected.value == true })

        // Robolectric has no system media-session service to carry a controller's commands to the
        // session: they are delivered to the session's callback as that service would.
        val session = sessionCallback(service)
        // Robolectric's audio track takes the sound at once, so the player goes back to buffering
        // between reads: what counts is that the session reported it playing.
        var played = false
        service.mediaSession.controller.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                if (state?.state == PlaybackStateCompat.STATE_PLAYING) played = true
            }
        })
        val stream = base + "streams/10/live.wav"
        val extras = Bundle().apply { putInt(PlayerViewModel.EXTRA_BROADCAST_ID, 42) }
        session.onPlayFromUri(Uri.parse(stream), extras)
        assertTrue(settle { played })

        val item = service.currentPlayer.exoPlayer.currentMediaItem!!
        assertEquals(stream, item.localConfiguration!!.uri.toString())
        assertEquals(42, item.mediaMetadata.extras!!.getInt(PlayerViewModel.EXTRA_BROADCAST_ID))
        assertTrue(service.currentPlayer.playWhenReady)

        session.onPause()
        assertTrue(settle { service.mediaSession.controller.playbackState.state == PlaybackStateCompat.STATE_PAUSED })
        assertFalse(service.currentPlayer.playWhenReady)
        assertFalse(service.currentPlayer.isPlaying)

        serviceController.destroy()
        database.close()
    }

    /** The callback the service's session connector registered on the session. */
    private fun sessionCallback(service: PlayerService): MediaSessionCompat.Callback =
        MediaSessionConnector::class.java.getDeclaredField("componentListener")
            .apply { isAccessible = true }.get(service.mediaSessionConnector) as MediaSessionCompat.Callback

    /** The header of a mono 16-bit 8 kHz WAV of [dataBytes] bytes. */
    private fun wavHeader(dataBytes: Int): ByteArray =
        ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(SECOND).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(dataBytes)
            .array()

    companion object {
        /** Bytes of one second of the stream. */
        private const val SECOND = 16000
    }
}
