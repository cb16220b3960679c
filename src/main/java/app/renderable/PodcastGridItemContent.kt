/*
 * Picks one of two layouts for a podcast card by variant, and fills both from the same podcast
 * fields. Each branch sizes the card and builds a subtitle from the episode count and publisher
 * name. It then passes two remembered click callbacks carrying the handler, state, renderable and
 * podcast, plus an integer code that differs per branch. Variant 0 uses a fixed width and puts no
 * demand on scope, while any other variant requires scope to be a RowScope or the cast throws a
 * ClassCastException.
 */
package app.renderable

import androidx.compose.foundation.layout.RowScope
import android.content.Context
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.core.getPodcastSubtitle
import app.ui.actions.ClickActionLambda
import app.theme.AppDimens
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Podcast
import placeholder.placeholder
import app.cards.PodcastSquareCard

/**
 * Podcast card of a grid item: [variant] 0 is an item of the horizontal grid, any other value an item
 * of a vertical grid row, whose row scope is [scope].
 */
@Composable
fun PodcastGridItemContent(
    scope: Any,
    item: Podcast,
    isLoading: Boolean,
    context: Context,
    interactionHandler: InteractionHandler,
    state: State<*>,
    renderable: Renderable,
    keyboardController: SoftwareKeyboardController?,
    variant: Int,
) {
    when (variant) {
        0 -> {
            // Fixed width from AppDimens instead of a weight, so this branch works with whatever
            // scope the caller passes.
            val thisModifier = Modifier.placeholder(isLoading).width(AppDimens.squareCardWidth)
            val name = item.name

            val totalEpisodes = item.totalEpisodes
            // Null when the podcast has no publisher, and passed on as null to the subtitle
            // builder.
            val publisher = item.publisher?.name
            val podcastSubtitle = getPodcastSubtitle(context, totalEpisodes, publisher)

            PodcastSquareCard(
                thisModifier, item.artworkImage ?: "", name, podcastSubtitle, true,
                remember(interactionHandler, state, renderable, item) {
                    PodcastClickLambda(interactionHandler, state, renderable, item, 4)
                },
                remember(keyboardController, interactionHandler, state, renderable, item) {
                    // The keyboard controller is a key only for this callback, because it is the
                    // only one that receives it.
                    ClickActionLambda(keyboardController, interactionHandler, state, renderable, item, 3)
                },
            )
        }
        else -> {
            // 第一引数の型チェック
            val rowScope = scope as RowScope

            // weight(1f) is only reachable through the RowScope receiver; when every card in the
            // row has weight 1, they split the row width equally.
            val thisModifier = with(rowScope) { Modifier.placeholder(isLoading).weight(1f) }
            val name = item.name

            val totalEpisodes = item.totalEpisodes
            val publisher = item.publisher?.name
            val podcastSubtitle = getPodcastSubtitle(context, totalEpisodes, publisher)

            // Named arguments here leave the parameter that the other branch sets to true at its
            // default.
            PodcastSquareCard(
                thisModifier, item.artworkImage ?: "", name, podcastSubtitle,
                onClick = remember(interactionHandler, state, renderable, item) {
                    // The codes here are 5 and 4, against 4 and 3 in the horizontal branch, with
                    // all other arguments the same.
                    PodcastClickLambda(interactionHandler, state, renderable, item, 5)
                },
                onMoreClick = remember(keyboardController, interactionHandler, state, renderable, item) {
                    ClickActionLambda(keyboardController, interactionHandler, state, renderable, item, 4)
                },
            )
        }
    }
}
