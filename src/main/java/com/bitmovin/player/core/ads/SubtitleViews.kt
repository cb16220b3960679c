/*
 * Creates a media3 SubtitleView that fills its parent and adds it as a child of the player's own
 * SubtitleView container.
 */
package com.bitmovin.player.core.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bitmovin.media3.ui.SubtitleView

internal fun createSubtitleView(
    context: Context,
    attributeSet: AttributeSet?
): SubtitleView = SubtitleView(context, attributeSet).apply {
    layoutParams = FrameLayout.LayoutParams(-1, -1) // match parent, match parent
}

internal fun com.bitmovin.player.SubtitleView.addSubtitleView(subtitleView: SubtitleView) {
    addView(subtitleView)
}
