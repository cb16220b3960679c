/*
 * Lays out a list of prebuilt wall cells in a vertical grid with a fixed column count. Each cell
 * composes itself with the shared interaction handler and enabled flag, while the caller supplies
 * the scroll state and the top and bottom padding.
 */
package app.wall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.actions.DefaultLambda
import app.wall.render.InteractionHandler

@Composable
public fun GenericStaticWall(modifier: Modifier = Modifier, state: LazyGridState, list: List<DefaultLambda>, columns: Int, interactionHandler: InteractionHandler, top: Dp, bottom: Dp, enabled: Boolean) {
    // Grid content is rebuilt only when the items, handler or enabled flag change
    val wallContent: LazyGridScope.() -> Unit = remember(list,interactionHandler,enabled) {
        {
            // Each element becomes one grid item and receives the same handler and enabled flag.
            items(list) { item ->
                item.Composable(interactionHandler, enabled)
            }
        }
    }

    // The caller's modifier is applied before the padding. Horizontal padding is fixed at 16 dp,
    // top and bottom come from the arguments, and items are 16 dp apart in both directions. For
    // example, columns = 3 gives three equal-width columns per row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .then(modifier)
            .padding(start = 16.dp, top = top, end = 16.dp, bottom = bottom),
        state = state,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        content = wallContent
    )
}
