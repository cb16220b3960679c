/*
 * Wraps a list of brands as a renderable cell drawn by RecentlyPlayedList with 16 dp padding on
 * every side.
 */
package app.renderable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.cards.RecentlyPlayedList
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand

data class RenderableExplorerRecentlyPlayed(
    val recentlyPlayedList : List<Brand>,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        // A tap hands the tapped brand to the handler together with the whole list this cell
        // holds.
        RecentlyPlayedList(
            recentlyPlayedList = recentlyPlayedList,
            Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            placeHolderVisible = showPlaceholder,
            { brand -> interactionHandler.onRecentlyPlayedClick(brand, recentlyPlayedList) }
        )
    }
}
