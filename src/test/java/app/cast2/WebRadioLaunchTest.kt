/*
 * Starts web radios through PlayerViewModel over a PlayerServiceRig, then uses rig.settle to wait
 * for the queue in PlayerSourceManager and the service's player to reach the expected state. Each
 * test builds its own view model on the rig's playback controller and reads the shared
 * PlayerSourceManager from Koin's global context. The rig is stopped after every test.
 */
package app.cast2

import android.support.v4.media.MediaMetadataCompat
import app.analytics2.AtInternetTracker
import app.cast.PlayerSourceManager
import app.main.MainViewModel
import app.screens.DrataDexCallbacks
import fr.zenrevan.nrj.player.PlayerServiceRig
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.LiveRadioShow
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebradioStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A web radio launched from the screens' PlayerViewModel: the service's queue holds one item per
 * time shift slot, each with the lowest-priority stream the user may play (no HD stream unless HD
 * is on), the live edge first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TransportBridge::class])
class WebRadioLaunchTest {

    /**
     * JUnit 4 creates a new test instance per test, so each test gets its own rig.
     */
    private val rig = PlayerServiceRig(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        rig.stop()
    }

    @Test
    fun aWebRadioQueuesItsTimeShiftSlotsLiveEdgeFirst() {
        val base = rig.base
        val live = base + "streams/7/live.wav"
        // The third stream field sorts the streams into slots: three share 0 and one has 240,
        // which gives the two queue ids 7,0 and 7,240. At offset 0 the test expects live to be
        // picked, not live_hd or backup.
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
        val viewModel = PlayerViewModel(rig.playbackController)
        // The test expects webRadioPlaylist to hold this radio alone after launching with
        // radio.toPlaylist().
        viewModel.webRadioLauncher(radio, radio.toPlaylist(), null)

        val queue = GlobalContext.get().get<PlayerSourceManager>()
        // The result of settle is asserted, so the test fails here if the queue never fills,
        // rather than on a later check.
        assertTrue(rig.settle { queue.items.isNotEmpty() })
        // Each media id is the radio id and the slot offset joined by a comma, with the live slot
        // first.
        assertEquals(listOf("7,0", "7,240"), queue.items.map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) })
        assertEquals(live, queue.items[0].getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
        assertEquals(radio, queue.currentWebRadio.value)
        assertEquals(listOf(radio), viewModel.webRadioPlaylist.value)
        // The controller's command reaches the session, and the player is handed the live edge's stream.
        assertTrue(rig.settle { rig.service.currentPlayer.exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString() == live })
    }

    @Test
    fun nextHitZapsToTheNextWebRadioOfThePlaylistWrappingAround() {
        fun radio(id: Int) = WebRadio(
            ContentType.WebRadio, id, "Web radio $id", null, "wr_$id", null, false,
            listOf(WebradioStream(rig.base + "streams/$id/live.wav", 1, 0)), null, null, null
        )
        val first = radio(1)
        val last = radio(2)
        val viewModel = PlayerViewModel(rig.playbackController)
        // The last radio of a two-radio playlist is launched, so the skip to the next radio has to
        // wrap around to the first.
        viewModel.webRadioLauncher(last, listOf(first, last), null)
        val queue = GlobalContext.get().get<PlayerSourceManager>()
        assertTrue(rig.settle { queue.currentWebRadio.value == last })

        viewModel.skipToNextWebRadio()
        assertTrue(rig.settle { queue.currentWebRadio.value == first })
        // The player must end up on the first radio's only stream, not just the queue's current
        // radio.
        assertTrue(rig.settle { rig.service.currentPlayer.exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString() == first.streams[0].url })
    }

    @Test
    fun aLiveShowCardsPlayQueuesItsRadioAlone() {
        val radio = WebRadio(
            ContentType.WebRadio, 3, "Live", null, "wr_3", null, false,
            listOf(WebradioStream(rig.base + "streams/3/live.wav", 1, 0)), null, null, null
        )
        val show = LiveRadioShow(radio, RadioShow(ContentType.RadioShow, 4, "Show", null, null, null, null), null, null, null, "Show", null, null, null)
        val viewModel = PlayerViewModel(rig.playbackController)
        // DrataDexCallbacks is built with no navigator, and play gets the show and a one-show
        // list. The test expects the playlist to hold only the show's radio.
        DrataDexCallbacks(null, MainViewModel(AtInternetTracker(RuntimeEnvironment.getApplication())), viewModel).play(show, listOf(show))

        val queue = GlobalContext.get().get<PlayerSourceManager>()
        assertTrue(rig.settle { queue.currentWebRadio.value == radio })
        // Only ids are compared, so the check does not depend on how the radio object was copied
        // into the playlist.
        assertEquals(listOf(radio.id), viewModel.webRadioPlaylist.value!!.map { it.id })
    }
}
