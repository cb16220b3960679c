/*
 * Builds the app's audio chain for one test and tears it down again. Property initializers run
 * first, starting the backend and an in-memory Room database. Then init adds an endless WAV stream
 * handler, marks the network online, restarts Koin with the service's definitions, creates
 * PlayerService and waits for the PlaybackController from Koin to connect. settle drives both the
 * main looper and the player's own thread. stop undoes the start in one pass and may be called
 * more than once.
 */
package fr.zenrevan.nrj.player

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.room.Room
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.cast.PlaybackManager
import app.cast.PlayerSourceManager
import app.datastore.AppPreferences
import app.playback.VideoStateRepository
import app.player2.VideoPlaybackManager
import app.progress.EpisodeRepository
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.recent.RecentlyListenedModule
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import backend.Backend
import fr.zenrevan.nrj.database.NrjRoomDatabase
import fr.zenrevan.nrjnetwork.api.ApiBuilder
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ApiVersion
import fr.zenrevan.nrjnetwork.model.AppIdentifier
import network.NetworkStateManager
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import playback.RecordTracker
import storage.RecentlyListenedWebRadioRepository
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * The audio chain as the app joins it, for its tests: the backend stand-in serving a radio's live
 * stream (silent 8 kHz mono WAV, with no end, until the player hangs up), the service's Koin
 * definitions, PlayerService created and the app's PlaybackController connected to it.
 */
class PlayerServiceRig(private val app: Application) {

    /**
     * This runs before init, so Backend.server exists when the stream handler is added.
     */
    val base: String = Backend.start()
    /**
     * allowMainThreadQueries lets Room query on the main thread, where Robolectric runs the
     * service.
     */
    private val database = Room.inMemoryDatabaseBuilder(app, NrjRoomDatabase::class.java).allowMainThreadQueries().build()
    private val serviceController: ServiceController<PlayerService>
    val service: PlayerService
    val playbackController: PlaybackController

    init {
        // The handler answers any path under /streams/, for example streams/10/live.wav. A path
        // such as streams-gone/ falls outside it.
        Backend.server!!.createContext("/streams/") { exchange ->
            exchange.responseHeaders.add("Content-Type", "audio/wav")
            // A length of 0 makes the JDK server send a chunked body of open-ended length.
            exchange.sendResponseHeaders(200, 0)
            try {
                exchange.responseBody.use { out ->
                    out.write(wavHeader(Int.MAX_VALUE - 36))
                    // Each pass writes one second of zeroed samples, which is silence. The loop
                    // ends only when a write fails because the player hung up, and that
                    // IOException is swallowed.
                    while (true) out.write(ByteArray(SECOND))
                }
            } catch (e: IOException) {
            }
        }
        // The device is online (Robolectric's network has no internet capability of its own).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Tests that go offline replace these capabilities with an empty set.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val api = ApiService(ApiBuilder.build(app, AppIdentifier.Nrj.value, false), ApiVersion.V2)
        // Koin refuses to start while an application is already started, so any earlier one is
        // stopped first.
        stopKoin()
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
                single { AddRecentlyListenedWebRadioUseCase(RecentlyListenedWebRadioRepository()) }
                single<VideoPlaybackManager> { VideoStateRepository() }
                single { RecordTracker() }
                single { PlaybackController(app, ComponentName(app, PlayerService::class.java)) }
            })
        }
        // The service is running before the controller is resolved, so the controller's browser
        // has something to connect to.
        serviceController = TransportBridge.startPlayerService(app)
        service = serviceController.get()
        playbackController = GlobalContext.get().get()
        // Throws IllegalStateException if no connection comes within settle's rounds.
        check(settle { playbackController.isConnected.value == true }) { "the browser never connected" }
    }

    /**
     * Runs the main looper and moves the clock on (the player's thread waits on it) until [done];
     * false if it never is.
     */
    fun settle(done: () -> Boolean): Boolean {
        // At most 400 rounds: 10 seconds of looper clock (400 × 25 ms) plus about 10 seconds of
        // real sleeping.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (done()) return true
            // Real time for the player's thread, which the looper clock does not drive.
            Thread.sleep(25)
        }
        return false
    }

    private var stopped = false

    fun stop() {
        // A test may call stop itself before tearDown calls it again.
        if (stopped) return
        stopped = true
        TransportBridge.session = null
        serviceController.destroy()
        database.close()
        stopKoin()
        // The backend stops last, after the service has released its stream connection.
        Backend.stop()
    }

    /** The header of a mono 16-bit 8 kHz WAV of [dataBytes] bytes. */
    private fun wavHeader(dataBytes: Int): ByteArray =
        ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(SECOND).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(dataBytes)
            .array()

    /**
     * SECOND is 16000 bytes: 8000 samples per second × 2 bytes per 16-bit mono sample. The same
     * value is the header's byte rate and the size of each write.
     */
    private companion object {
        /** Bytes of one second of the stream. */
        const val SECOND = 16000
    }
}
