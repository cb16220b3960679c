/*
 * Queries the display mode size once on first access and caches it, so later display changes are
 * not seen.
 */
package com.bitmovin.player.core.util

import android.content.Context
import app.dispatch5.f0_2

internal class DisplaySizeProvider(private val context: Context) : ResolutionSource {
    override val resolution: Resolution
        get() = displaySize.value

    private val displaySize = lazy(::queryDisplaySize)

    private fun queryDisplaySize(): Resolution {
        return f0_2.getCurrentDisplayModeSize(context).toResolution()
    }
}
