/*
 * Computes the cover width as the screen width minus 48 dp, returned either in pixels or as a Dp
 * value.
 */
package app.core

import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Covers take the width of the device screen minus 48 dp.
 */
object CoverSizes {
    fun getCoverPixelSize(context: Context): Float {
        val metrics = context.resources.displayMetrics

        // Pixels are converted to dp, reduced by 48 and converted back. For example, 1080 px at
        // density 3 gives 360 dp, then 312 dp, which is 936 px.
        return (metrics.widthPixels / metrics.density - 48) * metrics.density
    }

    fun getCoverDpSize(context: Context): Dp {
        val metrics = context.resources.displayMetrics

        return (metrics.widthPixels / metrics.density - 48).dp
    }
}
