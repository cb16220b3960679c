/*
 * Draws two kinds of content from one holder whose untyped fields change meaning with the
 * constructor used. Built through the primary constructor, as the search route does, the fields
 * hold a view-model store owner, a feature flag manager and padding, and the entry overload
 * provides that owner around the search content. Built through the secondary constructor, they
 * hold a Context, a keyboard controller and the main view model, and the podcast overload draws a
 * square podcast card.
 */
package app.alarm

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.actions.MoreClickLambda
import app.cards.PodcastSquareCard
import app.core.getPodcastSubtitle
import app.features.FeatureFlagManager
import app.main.MainViewModel
import app.buttons.ComposeContentLambda
import fr.zenrevan.nrjnetwork.model.Podcast

class NavComposableLambda(
    private val context: Any?,
    private val controller: Any?,
    private val navTo: Navigator,
    private val viewModel: Any?
) {
    constructor(
        context: Context,
        navTo: Navigator,
        controller: SoftwareKeyboardController?,
        viewModel: MainViewModel
    ) : this(context, controller, navTo, viewModel)

    /**
     * Needs the primary-constructor field types: context as a ViewModelStoreOwner, controller as a
     * FeatureFlagManager and viewModel as PaddingValues; any other type fails these casts.
     */
    @Composable
    operator fun invoke(scope: Any?, entry: Any?) {
        // The search content resolves its view models from the graph's owner.
        CompositionLocalProvider(LocalViewModelStoreOwner provides (context as ViewModelStoreOwner)) {
            ComposeContentLambda(controller as FeatureFlagManager, 3, navTo, viewModel as PaddingValues)(currentComposer, 0)
        }
    }

    /**
     * Needs the secondary-constructor field types: context as a Context, controller as a keyboard
     * controller and viewModel as a MainViewModel.
     */
    @Composable
    operator fun invoke(scope: Any?, podcast: Podcast) {
        // A null artwork URL becomes an empty string, and the subtitle is built from the episode
        // count and the publisher name, which may be null.
        PodcastSquareCard(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp).fillMaxWidth().wrapContentHeight(),
            title = podcast.name,
            imageUrl = podcast.artworkImage ?: "",
            subtitle = getPodcastSubtitle(context as Context, podcast.totalEpisodes, podcast.publisher?.name),
            onClick = remember(navTo, podcast) { PodcastCardClick(navTo, podcast) },
            onMoreClick = remember(controller, viewModel, podcast) {
                // Both click handlers are remembered against what they capture, so the card keeps
                // the same instances across recompositions until one of those values changes.
                MoreClickLambda(controller as SoftwareKeyboardController?, 22, viewModel as MainViewModel, podcast)
            }
        )
    }
}
