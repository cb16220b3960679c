package fr.zenrevan.nrj.player

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.cast2.PlayerViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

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
}
