/*
 * Holds the values read from the player view's XML attributes; a null field means the attribute
 * was absent or, for surfaceType, unrecognized.
 */
package com.bitmovin.player.ui.web.attributes

import com.bitmovin.player.api.ui.SurfaceType

internal data class ConfigAttributes(
    val isAutoplayEnabled: Boolean?,
    val isTimeShiftEnabled: Boolean?,
    val isMuted: Boolean?,
    val playerUiCss: String?,
    val playerUiJs: String?,
    val supplementalPlayerUiCss: String?,
    val surfaceType: SurfaceType?,
)
