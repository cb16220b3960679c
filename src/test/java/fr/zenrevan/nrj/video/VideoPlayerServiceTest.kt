package fr.zenrevan.nrj.video

import app.analytics2.AtInternetTracker
import app.playback.VideoStateRepository
import app.player2.IdlePlaybackState
import app.player2.VideoPlaybackManager
import app.remoteconfig.RemoteConfigManager
import app.video.VideoTrackingListener
import app.videotracking.TrackingCallback
import com.bitmovin.player.api.source.SourceConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.config.VideoUrl
import video.url.RemoteConfigTokenReader

/**
 * The video service with the definitions it reads from Koin: its player's events reach the shared
 * video state through the service's listeners.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerServiceTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aRefusedLicenceLeavesNoVideoPlaying() {
        val app = RuntimeEnvironment.getApplication()
        val repository = VideoStateRepository()
        stopKoin()
        startKoin {
            modules(module {
                single<VideoPlaybackManager> { repository }
                single { RemoteConfigTokenReader(RemoteConfigManager()) }
                single<TrackingCallback> { VideoTrackingListener(AtInternetTracker(app)) }
            })
        }
        val controller = Robolectric.buildService(VideoPlayerService::class.java).create()
        val service = controller.get()
        repository.registerVideo(VideoUrl("https://video.example/live.m3u8"))
        repository.updateVideoCastingState(true)

        // No key unlocks the player: the load ends in a player error, and with no source loaded the
        // state goes back to idle.
        service.player.load(SourceConfig.fromUrl("https://video.example/live.m3u8"))
        assertEquals(IdlePlaybackState, repository.playbackState.value)
        assertFalse(repository.isAnyVideoPlaying)

        controller.destroy()
        assertFalse(repository.isVideoCasting.value)
    }
}
