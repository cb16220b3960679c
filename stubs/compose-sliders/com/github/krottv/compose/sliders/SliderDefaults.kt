// Stand-in for compose-sliders (com.github.krottv.compose.sliders, JitPack; not served by Maven Central):
// the default track and thumb the app's slider draws.
package com.github.krottv.compose.sliders

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * The track: a line in [colorTrack], covered up to [fraction] (0..1) by [colorProgress], with a dot
 * at each tick fraction. A disabled track is drawn at half opacity.
 */
@Composable
fun DefaultTrack(
    modifier: Modifier,
    fraction: Float,
    interactionSource: MutableInteractionSource,
    tickFractions: List<Float>,
    enabled: Boolean,
    colorTrack: Color,
    colorProgress: Color,
    height: Dp = 4.dp
) {
    val alpha = if (enabled) 1f else 0.5f
    Canvas(modifier = modifier.fillMaxWidth().height(height)) {
        val y = size.height / 2
        val stroke = size.height
        drawLine(colorTrack.copy(alpha = colorTrack.alpha * alpha), Offset(0f, y), Offset(size.width, y), stroke, StrokeCap.Round)
        val end = size.width * fraction.coerceIn(0f, 1f)
        drawLine(colorProgress.copy(alpha = colorProgress.alpha * alpha), Offset(0f, y), Offset(end, y), stroke, StrokeCap.Round)
        tickFractions.forEach { tick ->
            val x = size.width * tick
            drawCircle(if (tick <= fraction) colorTrack else colorProgress, stroke / 2, Offset(x, y))
        }
    }
}

/**
 * The thumb: a [thumbSize] circle in [color] placed [offset] from the start, grown by
 * [scaleOnPress] while pressed. A disabled thumb is drawn at half opacity.
 */
@Composable
fun DefaultThumb(
    modifier: Modifier,
    offset: Dp,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    thumbSize: DpSize,
    color: Color,
    scaleOnPress: Float = 1.3f
) {
    val pressed by interactionSource.collectIsPressedAsState()
    Box(
        modifier = modifier
            .offset(x = offset - thumbSize.width / 2)
            .size(thumbSize)
            .scale(if (pressed) scaleOnPress else 1f)
            .background(if (enabled) color else color.copy(alpha = color.alpha * 0.5f), CircleShape)
    )
}
