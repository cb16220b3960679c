/*
 * Converts the player's subtitle Cue into a media3 Cue by copying its image, text and layout
 * fields onto a media3 builder.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.media3.common.text.Cue as Media3Cue

fun Cue.toCueData(): Media3Cue {
    return Media3Cue.Builder().apply {
        this@toCueData.image?.let { setBitmap(it) }
        (this@toCueData.styledText ?: this@toCueData.text)?.let { setText(it) }
        setTextAlignment(this@toCueData.textAlignment)
        setLine(this@toCueData.line, this@toCueData.lineType.value)
        setLineAnchor(this@toCueData.lineAnchor.value)
        setPosition(this@toCueData.fractionalPosition)
        setPositionAnchor(this@toCueData.positionAnchor.value)
        setSize(this@toCueData.size)
        setBitmapHeight(this@toCueData.bitmapHeight)
        if (this@toCueData.isWindowColorSet) {
            setWindowColor(this@toCueData.windowColor)
        }
    }.build()
}
