/*
 * Pairs a picture-in-picture flag with a configuration that may be null.
 */
package app.player.ui

import android.content.res.Configuration

data class PipInfo(
    val isInPip: Boolean,
    val config: Configuration?
)
