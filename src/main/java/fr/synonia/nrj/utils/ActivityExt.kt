/*
 * Reads the platform status bar height in pixels, and returns 0 when that system dimension cannot
 * be found.
 */
package fr.synonia.nrj.utils

import android.app.Activity

val Activity.statusBarHeight: Int
    get() {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
