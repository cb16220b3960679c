/*
 * Maps a media3 Cue into the player's Cue and stamps it with the given playback time. Unset line,
 * position and image size are replaced with fixed defaults, so every produced cue has a concrete
 * layout.
 */
package com.bitmovin.player.core.subtitle2

import android.text.Html
import android.text.SpannableString
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.media3.common.text.Cue as Media3Cue

fun Media3Cue.toCue(time: Double): Cue {
    return buildCue(this, time)
}

private fun Media3Cue.hasBitmap(): Boolean {
    return this.bitmap != null
}

@Suppress("deprecation")
private fun CharSequence.toHtml2(): String {
    // The text is wrapped in a SpannableString so Html.toHtml can read its spans, and the result
    // fills the Cue's HTML field.
    return Html.toHtml(SpannableString(this), Html.FROM_HTML_MODE_LEGACY)
}

private fun buildCue(
    cue: Media3Cue,
    time: Double,
): Cue {
    var line = cue.line
    var lineType = Cue.LineType.fromValue(cue.lineType)
    var lineAnchor = Cue.AnchorType.fromValue(cue.lineAnchor)
    var position = cue.position
    var positionAnchor = Cue.AnchorType.fromValue(cue.positionAnchor)

    // Fall back to a default line for cues without one
    if (line == Media3Cue.DIMEN_UNSET) {
        lineAnchor = SubtitleTrackDefaults.DEFAULT_CUE_LINE_ANCHOR
        lineType = Cue.LineType.LineTypeFraction
        // With LineTypeFraction, 0.85 places the cue 85% of the viewport height down from the top.
        line = 0.85f
    }

    // Fall back to a default position for cues without one
    if (position == Media3Cue.DIMEN_UNSET) {
        positionAnchor = SubtitleTrackDefaults.DEFAULT_CUE_POSITION_ANCHOR
        // 0.5 is the horizontal midpoint of the viewport.
        position = 0.5f
    }

    // Images without a size take the full width
    var size = cue.size
    if (cue.hasBitmap() && size == Media3Cue.DIMEN_UNSET) {
        // 1f is the full-width fraction; cues without a bitmap keep an unset size.
        size = 1f
    }

    return Cue(
        time,
        0.0,
        cue.text?.toString(),
        cue.text,
        cue.text?.toHtml2(),
        cue.bitmap,
        cue.textAlignment,
        line,
        lineType,
        lineAnchor,
        position,
        positionAnchor,
        size,
        cue.bitmapHeight,
        cue.windowColorSet,
        cue.windowColor,
        Cue.VerticalType.fromValue(cue.verticalType),
    )
}
