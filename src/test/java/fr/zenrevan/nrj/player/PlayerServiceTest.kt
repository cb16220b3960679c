package fr.zenrevan.nrj.player

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.net.ConnectivityManager
import app.cast2.PlayerViewModel
import network.NetworkStateManager
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The audio chain as the app joins it: the screens' PlayerViewModel asks the PlaybackController,
 * whose media browser is connected to PlayerService, to play a live stream; the service's session
 * hands it to ExoPlayer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TransportBridge::class])
class PlayerServiceTest {

    private val rig = PlayerServiceRig(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        rig.stop()
    }

    @Test
    fun aLiveRadioPlaysInExoPlayerThenPauses() {
        val service = rig.service
        // Robolectric's audio track takes the sound at once, so the player goes back to buffering
        // between reads: what counts is that the session reported it playing.
        var played = false
        service.mediaSession.controller.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                if (state?.state == PlaybackStateCompat.STATE_PLAYING) played = true
            }
        })
        val stream = rig.base + "streams/10/live.wav"
        val viewModel = PlayerViewModel(rig.playbackController)
        viewModel.playDeeplinkRadio(stream, 42, null)
        assertTrue(rig.settle { played })

        val item = service.currentPlayer.exoPlayer.currentMediaItem!!
        assertEquals(stream, item.localConfiguration!!.uri.toString())
        assertEquals(42, item.mediaMetadata.extras!!.getInt(PlayerViewModel.EXTRA_BROADCAST_ID))
        assertTrue(service.currentPlayer.playWhenReady)

        viewModel.pause()
        assertTrue(rig.settle { service.mediaSession.controller.playbackState.state == PlaybackStateCompat.STATE_PAUSED })
        assertFalse(service.currentPlayer.playWhenReady)
        assertFalse(service.currentPlayer.isPlaying)
    }

    @Test
    fun aStreamThatFailsOfflineIsANetworkError() {
        // The device goes offline (no internet capability) and the app's start reads it.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val network = GlobalContext.get().get<NetworkStateManager>()
        network.initNetworkStateManager()
        val service = rig.service

        PlayerViewModel(rig.playbackController).playDeeplinkRadio(rig.base + "streams-gone/live.wav", 42, null)

        // The service's analytics listener hears the failed load: a network error, not "no media".
        assertTrue(rig.settle { network.playerLoader.value })
        assertEquals("ERROR_DISCONNECTED", service.errorCode)
        assertTrue(service.errorPending)
    }

    @Test
    fun aDestroyedServiceLeavesNoReconnectionPending() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        GlobalContext.get().get<NetworkStateManager>().initNetworkStateManager()
        val service = rig.service
        val reconnect = PlayerService::class.java.getDeclaredField("reconnectRunnable").apply { isAccessible = true }.get(service) as Runnable

        // Offline, the failed stream is retried every second.
        PlayerViewModel(rig.playbackController).playDeeplinkRadio(rig.base + "streams-gone/live.wav", 42, null)
        assertTrue(rig.settle { service.mainHandler.hasCallbacks(reconnect) })

        rig.stop()
        assertFalse(service.mainHandler.hasCallbacks(reconnect))
    }
}
