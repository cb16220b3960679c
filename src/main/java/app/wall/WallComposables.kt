/*
 * Wraps five behaviours in one function object, chosen by `kind` when it is constructed. Kinds 0
 * and 1 add grid or list rows to a LazyGridScope. Kind 2 draws a gradient background that moves
 * with scrolling. Kind 3 adds a lifecycle observer to a back stack entry. Any other kind sets
 * accessibility semantics. The untyped `first` and `second` fields hold different values for each
 * kind and are cast inside `invoke`, so a constructor argument that does not match the kind fails
 * with a ClassCastException.
 */
package app.wall

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import app.actions.WallActions
import app.core.getGradient
import app.theme.AppColors
import androidx.navigation.NavBackStackEntry
import app.setup.j_2
import m2.`o_2$a`
import app.lambdas.o2_2
import app.lambdas.r2_2
import kotlin.math.max

internal class WallComposables : (Any?) -> Any {
    private val kind: Int
    private val first: Any?
    private val flag: Boolean
    private val second: Any?

    constructor(first: Any?, flag: Boolean, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
    }

    /**
     * Used for kinds 0 and 1. Kind 0 casts `first` to ArrayList, so any other List type fails
     * there.
     */
    constructor(list: List<*>, wallActions: WallActions, flag: Boolean, kind: Int) {
        this.kind = kind
        this.first = list
        this.second = wallActions
        this.flag = flag
    }

    /**
     * Sets `kind` to 4, which falls through to the semantics branch of `invoke`.
     */
    constructor(flag: Boolean, paneTitle: String, sheetState: o2_2) {
        this.kind = 4
        this.flag = flag
        this.first = paneTitle
        this.second = sheetState
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val scope = p1 as LazyGridScope
                val list = first as ArrayList<*>
                // An empty list adds no rows, and `second` is never cast.
                if (!list.isEmpty()) {
                    val wallActions = second as WallActions
                    scope.items(list) { cell -> WallGridItem(cell, wallActions, flag) }
                }
                return Unit
            }
            1 -> {
                val scope = p1 as LazyGridScope
                val list = first as List<*>
                if (!list.isEmpty()) {
                    val wallActions = second as WallActions
                    scope.items(list) { cell -> WallListItem(cell, wallActions, flag) }
                }
                return Unit
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val colorState = second as State<Color>
                val scope = p1 as DrawScope
                // Follow the scroll offset, but never further than the canvas height
                val offset = max(-((first as ScrollState).a as IntState).intValue.toFloat(), -scope.size.height)
                scope.translate(top = offset) {
                    // When `flag` is false, both gradient ends are the background colour, so the
                    // fill is uniform.
                    val startColor = if (flag) colorState.value else AppColors.background
                    val gradient = getGradient(startColor, AppColors.background, 0.8f)
                    // The rect is twice the canvas height, so even at the largest upward shift of
                    // one height it still covers the whole visible area.
                    drawRect(brush = gradient, size = Size(size.width, size.height * 2))
                }
                return Unit
            }
            3 -> {
                val entry = first as NavBackStackEntry
                val transitions = second as List<*>
                val observer = j_2(flag, transitions, entry)
                // Adds the observer to `entry.o.l`. The returned `o_2$a` gets the same entry and
                // observer, so the caller receives both.
                entry.o.l.addObserver(observer)
                return `o_2$a`(entry, observer)
            }
            else -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // The polite live region is set only when `flag` is true, but the pane title and
                // dismiss action are set on every call.
                if (flag) {
                    receiver.liveRegion = LiveRegionMode.Polite
                }
                receiver.paneTitle = first as String
                val sheetState = second as o2_2
                // The dismiss action is an `r2_2` built from the sheet state with 0 as its second
                // argument.
                receiver.dismiss(action = r2_2(sheetState, 0))
                return Unit
            }
        }
    }
}
