/*
 * Reads the PlayerView styleable attributes from the layout and theme, and turns them into the
 * values the player view is set up with. readConfigAttributes collects style locations, playback
 * flags and the surface type into a ConfigAttributes. readInitializePlayer separately reads
 * whether a player should be created. Each function obtains and recycles its own TypedArray, so
 * the two can be called in either order. The playback flags are nullable: an attribute left out of
 * the XML yields null, which lets callers tell "not set" apart from an explicit false.
 */
package com.bitmovin.player.ui.web.attributes

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.bitmovin.player.api.ui.SurfaceType
import com.bitmovin.player.core.R

/**
 * The surface type is read as an int with 0 when absent, so a missing attribute and any value
 * other than 1 or 2 both give a null surfaceType.
 */
internal fun readConfigAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int): ConfigAttributes {
    val typedArray = context.obtainStyledAttributes(
        attrs,
        R.styleable.PlayerView,
        defStyleAttr,
        0,
    )
    try {
        return ConfigAttributes(
            playerUiCss = typedArray.getString(R.styleable.PlayerView_style_playerUiCss),
            playerUiJs = typedArray.getString(R.styleable.PlayerView_style_playerUiJs),
            supplementalPlayerUiCss = typedArray.getString(
                R.styleable.PlayerView_style_supplementalPlayerUiCss,
            ),
            isAutoplayEnabled = getOptionalBoolean(
                typedArray,
                R.styleable.PlayerView_playback_isAutoPlay,
                false,
            ),
            isTimeShiftEnabled = getOptionalBoolean(
                typedArray,
                R.styleable.PlayerView_playback_isTimeShiftEnabled,
                true,
            ),
            isMuted = getOptionalBoolean(
                typedArray,
                R.styleable.PlayerView_playback_isMuted,
                false,
            ),
            surfaceType = when (typedArray.getInt(R.styleable.PlayerView_surface_type, 0)) {
                // Example: surface_type 1 maps to SurfaceView and 2 to TextureView.
                1 -> SurfaceType.SurfaceView
                2 -> SurfaceType.TextureView
                else -> null
            },
        )
    } finally {
        // Runs even if a getter throws. All values are copied into ConfigAttributes before this
        // point, because the TypedArray must not be read after recycling.
        typedArray.recycle()
    }
}

/**
 * Get the value of a boolean attribute if it exists, otherwise return null.
 */
private fun getOptionalBoolean(typedArray: TypedArray, index: Int, defaultValue: Boolean): Boolean? {
    // Without this check getBoolean would return defaultValue for a missing attribute. With it, an
    // omitted isTimeShiftEnabled becomes null rather than true.
    return if (typedArray.hasValue(index)) {
        typedArray.getBoolean(index, defaultValue)
    } else {
        null
    }
}

/**
 * A missing initialize_player attribute yields true, so a player is initialized unless the XML
 * sets the flag to false.
 */
internal fun readInitializePlayer(context: Context, attrs: AttributeSet?, defStyleAttr: Int): Boolean {
    val typedArray = context.obtainStyledAttributes(
        attrs,
        R.styleable.PlayerView,
        defStyleAttr,
        0,
    )
    try {
        return typedArray.getBoolean(
            R.styleable.PlayerView_initialize_player,
            true,
        )
    } finally {
        typedArray.recycle()
    }
}
