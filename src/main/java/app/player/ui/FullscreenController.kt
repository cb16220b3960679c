/*
 * Handles the player's fullscreen requests for one Activity. Entering forces sensor landscape and
 * hides the status and navigation bars, and exiting or destroying undoes both.
 * onFullscreenRequested saves the current orientation, and on pre-R devices the old system UI
 * flags, before changing them; restoreWindow puts them back. The fullscreen flag makes enter and
 * exit idempotent and keeps onDestroy from touching a window that was never changed.
 */
package app.player.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowInsets
import com.bitmovin.player.api.ui.FullscreenHandler

class FullscreenController(
    private val activity: Activity
) : FullscreenHandler {

    /**
     * Read from the activity at construction, so restoreWindow has an orientation to apply even if
     * fullscreen was never entered.
     */
    private var savedOrientation: Int = activity.requestedOrientation
    /**
     * Only written and read on pre-R devices; on R and above the bars are shown again through the
     * insets controller instead.
     */
    private var savedSystemUiVisibility: Int = 0
    private var fullscreen = false

    /** Restores orientation + system bars behaviour*/
    fun restoreWindow() {
        activity.requestedOrientation = savedOrientation
        // On R and above the bars are simply shown, not returned to some earlier saved state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = activity.window.insetsController
            controller?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility = savedSystemUiVisibility
        }
    }

    override val isFullscreen: Boolean get() = fullscreen
    override fun onFullscreenRequested() {
        // Without this guard, a second request would save SENSOR_LANDSCAPE as the orientation to
        // return to, and exiting would stay in landscape.
        if (fullscreen) return
        fullscreen = true
        savedOrientation = activity.requestedOrientation
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = activity.window.insetsController
            controller?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            controller?.let { WindowInsetsHelper.setSystemBarsBehavior(it) }
        } else {
            @Suppress("DEPRECATION")
            val decor = activity.window.decorView
            // Saved before overwriting, so exiting restores exactly the flags the window had
            // before.
            savedSystemUiVisibility = decor.systemUiVisibility
            decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onFullscreenExitRequested() {
        if (!fullscreen) return
        fullscreen = false
        restoreWindow()

    }

    override fun onResume() { /* no-op */ }
    override fun onPause() { /* no-op */ }

    override fun onDestroy() {
        // Restores only while still fullscreen, so an activity destroyed in normal mode keeps its
        // current window settings.
        if (fullscreen) {
            fullscreen = false
            restoreWindow()
        }
    }
}
