/*
 * Replaces a composable's look with an animated shimmer while enabled. An infinite transition
 * drives a 0-to-1 progress value on a linear restarting loop. The cached draw block reads that
 * value each frame to slide a highlight stripe along an angled direction across a flat base fill,
 * all clipped to the shape. When interactive, the modifier also eats presses and marks the node
 * disabled for accessibility.
 */
package placeholder

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.sqrt
import app.theme.AppColors

fun Modifier.placeholder(
    enabled: Boolean,
    color: Color = AppColors.Placeholder,
    shape: Shape = RectangleShape,

    // Look
    angleDegrees: Float = 10f,
    stripeWidth: Float = 0.8f,   // fraction of the diagonal, at least 8px
    highlightAlpha: Float = 0.12f,
    baseAlpha: Float = 0.35f,

    // Motion
    durationMillis: Int = 1600,

    // Input
    interactive: Boolean = true
): Modifier = composed {
    // When disabled, the receiver comes back unchanged, so no transition, clip or input handling
    // is added.
    if (!enabled) return@composed this

    val infinite = rememberInfiniteTransition(label = "shimmer")
    val progress by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )

    var m = this
    if (interactive) {
        m = m
            .pointerInput(Unit) {
                // Runs once per gesture, so every tap on the placeholder is consumed before other
                // handlers see it.
                awaitEachGesture { consumeFirstDown() }
            }
            .semantics {
                disabled()
                liveRegion = LiveRegionMode.Polite
            }
    }

    return@composed m
        .clip(shape)
        .drawWithCache {
            val w = size.width
            val h = size.height
            // A zero-sized area draws nothing at all, not even the wrapped content.
            if (w <= 0f || h <= 0f) return@drawWithCache onDrawWithContent { }

            val L = hypot(w, h)
            val a = Math.toRadians(angleDegrees.toDouble()).toFloat()
            var cx = cos(a)
            var cy = sin(a)
            // Cosine and sine already give unit length, so this only guards against dividing by
            // zero.
            val n = sqrt(cx * cx + cy * cy).takeIf { it != 0f } ?: 1f
            cx /= n; cy /= n
            val dir = Offset(cx, cy)

            // With a 300×400 box, L is 500, the stripe is max(8, 400) = 400 and travel is 900.
            val stripeLen = kotlin.math.max(8f, L * stripeWidth)
            val travel = L + stripeLen
            val base = color
            val highlight = androidx.compose.ui.graphics.lerp(
                base, Color.White, highlightAlpha
            )

            // Progress is read only here in the draw phase, so each frame redraws without
            // recomposing or rebuilding the cache; drawContent is never called, so the real
            // content stays hidden.
            onDrawWithContent {
                drawRect(base)

                val t = progress.coerceIn(0f, 1f)
                // In the 300×400 case s runs from −450 to 450, so p1 and p2 start at −650 and −250
                // from the centre, and the stripe ends past 250; it starts and ends just outside
                // the 250 half-diagonal.
                val s = t * travel - travel / 2f
                val c = Offset(w / 2f, h / 2f)
                val p1 = c + dir * (s - stripeLen / 2f)
                val p2 = c + dir * (s + stripeLen / 2f)
                // The outer 12% at each end stays base, with the highlight peaking midway; outside
                // p1 to p2 the clamped gradient keeps the base colour.
                val brush = Brush.linearGradient(
                    colorStops = arrayOf(
                        0.00f to base,
                        0.12f to base,
                        0.5f to highlight,
                        0.88f to base,
                        1.00f to base
                    ),
                    start = p1,
                    end = p2
                )
                // The stripe is layered over the opaque base at reduced alpha, which softens the
                // highlight.
                drawRect(brush = brush, alpha = baseAlpha)
            }
        }
}
