package app.ui.cards

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import kotlin.math.abs
import kotlin.math.sign

/**
 * Either the horizontal offset that follows the current pager position ([kind] 0)
 * or the placement of two placeables (any other [kind]).
 */
class OffsetPlacementLambda private constructor(
    val kind: Int,
    val source: Any,
    val offset: Int,
    val target: Any,
    val left: Int,
    val top: Int,
) : (Any?) -> Any? {
    /**
     * Arguments are stored by position, not by name: targetWidth becomes the source's y, while
     * targetHeight and offsetX become the target's x and y.
     */
    constructor(
        source: Placeable,
        targetWidth: Int,
        target: Placeable,
        targetHeight: Int,
        offsetX: Int,
    ) : this(1, source, targetWidth, target, targetHeight, offsetX)

    /**
     * currentPageOffset becomes the upper clamp bound; nearestPageOffset and itemSpacing are
     * summed into the x multiplier.
     */
    constructor(
        densityToPxMap: (Any?) -> Any?,
        targetState: PagerState,
        currentPageOffset: Int,
        nearestPageOffset: Int,
        itemSpacing: Int,
    ) : this(0, densityToPxMap, currentPageOffset, targetState, nearestPageOffset, itemSpacing)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // Interpolates between the mapped values of the current and the adjacent page,
            // clamped to [0, offset - 1].
            0 -> {
                val state = target as PagerState
                val mapper = source as (Any?) -> Any?
                val start = (mapper.invoke(state.currentPage) as Number).toInt()
                val fraction = state.currentPageOffsetFraction
                // The sign of the fraction picks the next or previous page. A fraction of 0 picks
                // the current page, giving a span of 0.
                val adjacentPage = state.currentPage + sign(fraction).toInt()
                val span = (mapper.invoke(adjacentPage) as Number).toInt() - start
                // Example: start 2, adjacent value 4, fraction 0.25 gives 0.25 * 2 + 2 = 2.5. With
                // offset 4 it stays 2.5, and with left + top = 10 the x is 25.
                val distance = abs(fraction) * span + start
                // Keeps the upper bound at least 0, since coerceIn throws when the maximum is
                // below the minimum.
                val maxOffset = if (offset - 1 < 0) 0 else offset - 1
                val clamped = distance.coerceIn(0.0f, maxOffset.toFloat())
                IntOffset(((left + top) * clamped).toInt(), 0)
            }
            // Places the source at (0, offset) and the target at (left, top).
            else -> {
                val scope = p1 as Placeable.PlacementScope
                with(scope) {
                    (source as Placeable).placeRelative(0, offset)
                    (target as Placeable).placeRelative(left, top)
                }
                Unit
            }
        }
}
