/*
 * Renders any list as a lazy grid with a fixed number of columns, 16 dp side padding and 16 dp
 * spacing both ways, while the caller sets the top and bottom padding. WallItemBuilder turns the
 * list into wall items first, and each item draws itself with the shared interaction handler and
 * pagination flag.
 */
package app.wall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.wall.render.InteractionHandler

@Composable
fun <T> GenericDynamicWall(
    modifier: Modifier = Modifier,
    state: LazyGridState,
    list: List<T>,
    crossAxisCount: Int,
    interactionHandler: InteractionHandler,
    topPadding: Dp,
    bottomPadding: Dp,
    screenPaginationListEnabled: Boolean,
) {

    // No remember wraps this, so the items are rebuilt on every recomposition of this function.
    val items = WallItemBuilder.build(list)

    LazyVerticalGrid(
        columns = GridCells.Fixed(crossAxisCount),
        state = state,
        modifier = modifier.then(
            Modifier.padding(
                start = 16.dp,
                top = topPadding,
                end = 16.dp,
                bottom = bottomPadding,
            )
        ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        items(items) { item ->
            item.Composable(interactionHandler, screenPaginationListEnabled)
        }
    }
}
