package app.player.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullscreenControllerTest {
    @Test
    fun fullscreenGoesLandscapeAndDestroyRestoresTheFormerOrientation() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val controller = FullscreenController(activity)

        controller.onFullscreenRequested()
        // A second request must not save the landscape orientation as the one to restore.
        controller.onFullscreenRequested()
        assertTrue(controller.isFullscreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)

        // Destroyed while still fullscreen: the window goes back to what it was.
        controller.onDestroy()
        assertFalse(controller.isFullscreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }
}
