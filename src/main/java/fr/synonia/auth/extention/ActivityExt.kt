/*
 * Sizes an activity window as a dialog and locks phones to portrait, while tablets (per the
 * is_tablet resource) keep any orientation.
 */
package fr.synonia.auth.extention

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import fr.synonia.auth.R

internal fun Activity.setDialogView() {
    val metrics = resources.displayMetrics
    var width = 480.toPx()
    var height = (metrics.heightPixels * 0.9).toInt()

    // Only the height changes with orientation: a 2000 px tall screen gives 1200 in portrait and
    // 1800 otherwise.
    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        width = 480.toPx()
        height = (metrics.heightPixels * 0.6).toInt()
    }
    this.window.setLayout(width, height)
}

@Suppress("MemberVisibilityCanBePrivate")
@SuppressLint("SourceLockedOrientationActivity")
internal fun Activity.setupOrientation() {
    val isTablet = resources.getBoolean(R.bool.is_tablet)
    if (!isTablet) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
