package fr.zenrevan.nrj

import android.content.ComponentName
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.bitmovin.player.PlayerView
import fr.zenrevan.nrj.player.TransportBridge
import fr.zenrevan.nrj.video.VideoActivity
import fr.zenrevan.nrj.video.VideoPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The video player from the Culture tab's video highlight: its stream signed by the token
 * service, played in the video screen, whose licence check stays in force (the stand-in's licence
 * server refuses every key).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class VideoJobsTest {
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    @Test fun theVideoHighlightPlaysItsSignedVideoUnderTheLicenceCheck() {
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Culture"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, "Le Morning Show en vidéo"))
        ProgramStart.settle(root, 10)
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component?.className)
        // The stream's url is signed with a token of the token service.
        assertTrue(intent.getStringExtra("video_url")!!.startsWith("https://videos.webradio.example/live/nrj/master.m3u8?hdnts="))

        // The system binds the video player service for the activity.
        val service = Robolectric.buildService(VideoPlayerService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VideoPlayerService::class.java), service.get().onBind(null))
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        ProgramStart.settle(video.get().window.decorView, 10)
        // The player was handed the video; the player's licence is refused, which the screen tells
        // in its dialog.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val texts = ProgramStart.allTexts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Vidéo indisponible", "The player licence was refused")))

        // Picture in picture, as the system enters it: the player's view follows.
        video.get().onPictureInPictureModeChanged(true, Configuration())
        ProgramStart.settle(video.get().window.decorView, 3)
        assertTrue(playerView(video.get().window.decorView)!!.isPictureInPicture)
    }

    @Test fun aVideoScreenClosedBeforeItsPlayerServiceConnectsReleasesTheService() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(VideoPlayerService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VideoPlayerService::class.java), service.get().onBind(null))
        // With no cast session the screen binds the service at once; it closes before the service
        // has connected, and its binding goes all the same.
        Robolectric.buildActivity(VideoActivity::class.java).create().destroy()
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    private fun playerView(view: View): PlayerView? = when (view) {
        is PlayerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerView(view.getChildAt(it)) }
        else -> null
    }
}
