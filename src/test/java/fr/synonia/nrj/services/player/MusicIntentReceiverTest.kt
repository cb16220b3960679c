package fr.synonia.nrj.services.player

import android.content.Intent
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.player.NRJPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MusicIntentReceiverTest {

    private fun headset(state: Int) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun unpluggingTheHeadsetPausesThePlayerAndPluggingItInDoesNot() {
        val player = NRJPlayer.getInstance()
        player.play()

        headset(1)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.playingState)

        headset(0)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, player.playingState)
    }
}
