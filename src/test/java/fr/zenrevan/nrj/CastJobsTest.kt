package fr.zenrevan.nrj

import android.os.Looper
import androidx.activity.ComponentActivity
import app.main.MainViewModel
import backend.Backend
import com.google.android.exoplayer2.ext.cast.CastPlayer
import fr.zenrevan.nrj.player.CastReceiverStandIn
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Casting what plays to a Cast device (the receiver stand-in) from the program's cast sheet;
 * a class of its own, as the radio plays on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class CastJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { Backend.start() } }

    // A web radio's endless stream: the served episodes (four seconds) end and stop before the switch.
    @Test fun thePlayingRadioGoesToTheCastDevicePickedInTheCastSheetAndBack() {
        CastReceiverStandIn.switchOn(RuntimeEnvironment.getApplication())
        val activity = ProgramStart.launch(null).get()
        val root = activity.window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Chérie FM Live"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, "Écouter"))
        val looper = shadowOf(Looper.getMainLooper())
        repeat(20) { looper.idleFor(Duration.ofMillis(50)) }

        // The players' cast buttons open the cast sheet through the main view model.
        (activity as ComponentActivity).getViewModel<MainViewModel>().showChromecastActionBottomSheet()
        val texts = ProgramStart.settle(root, 10)
        assertTrue(texts.toString(), CastReceiverStandIn.NAME in texts)
        val playing = TransportBridge.service!!.currentPlayer.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertTrue(ProgramStart.click(root, CastReceiverStandIn.NAME))
        repeat(20) { looper.idleFor(Duration.ofMillis(50)) }

        // The session started on the device, the service's cast player took over and loaded the stream on it.
        assertTrue(TransportBridge.service!!.currentPlayer.player is CastPlayer)
        assertEquals(playing, CastReceiverStandIn.loaded[CastReceiverStandIn.startIndex].media!!.contentId)
        assertTrue(CastReceiverStandIn.playing)

        // Back to the phone in the sheet: the session ends and the phone's player goes on with the queue.
        assertTrue(ProgramStart.click(root, "Phone"))
        repeat(20) { looper.idleFor(Duration.ofMillis(50)) }
        val player = TransportBridge.service!!.currentPlayer
        assertTrue(player.player !is CastPlayer)
        assertEquals(CastReceiverStandIn.loaded.map { it.media!!.contentId }, (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri.toString() })
        assertTrue(player.playWhenReady)
    }
}
