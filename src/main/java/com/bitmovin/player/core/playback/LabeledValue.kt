package com.bitmovin.player.core.playback

/**
 * Base class that carries an optional label.
 *
 * @param label The label, or null if none is set.
 */
internal sealed class LabeledValue(val label: String? = null)
