package app.renderable

import androidx.compose.runtime.Composable
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Replay

/**
 * A podcast section's replays in one scrolled line; [analyticId] names the section in the events
 * its cards send.
 */
data class PodcastItemAction(
    val list: List<Replay>,
    val analyticId: String? = null,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        RenderableSectionReplayHorizontalList(list, 1, analyticId).Composable(interactionHandler, showPlaceholder)
    }
}
