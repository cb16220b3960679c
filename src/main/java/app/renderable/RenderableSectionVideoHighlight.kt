/*
 * Renders a video highlight section as a VideoHighlightCard, getting the video launcher and main
 * view model from Koin during composition. The play button and the card body share one click
 * handler, built from the interaction handler, the observed brand state and this section.
 */
package app.renderable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import app.dispatch2.ClickActionLambda
import app.main.MainViewModel
import app.theme.BrandDefaults
import placeholder.placeholder
import app.video.VideoLauncher
import app.wall.render.InteractionHandler
import cards.VideoHighlightCard
import fr.zenrevan.nrjnetwork.model.Video
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The whole instance goes to the click handler, and only the video's name is shown on the card.
 */
data class RenderableSectionVideoHighlight(
    val title: String?,
    val imageUrl: String?,
    val buttonTitle: String?,
    val video: Video,
    val analyticId: String?
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, redraw: Boolean) {
        val context = LocalContext.current
        val videoLauncher: VideoLauncher = koinInject()
        val viewModel = koinViewModel<MainViewModel>()
        // Starting from the initial brand keeps the observed state non-null before the LiveData first emits.
        val playerState = viewModel.currentBrand.observeAsState(BrandDefaults.initialBrand)
        // The same remembered handler serves both the play button and the card itself
        val onClick = remember(playerState, interactionHandler, this, videoLauncher, context, viewModel) {
            // Keys include this section, so an instance with changed fields gets a fresh handler.
            // The brand is passed as a state object, not as its current value.
            ClickActionLambda(interactionHandler, playerState as MutableState<*>, this, videoLauncher, context, viewModel) as () -> Unit
        }

        // A missing image URL becomes an empty string, and redraw is passed to the placeholder
        // modifier before full width is applied.
        VideoHighlightCard(
            title = this.title,
            imageUrl = this.imageUrl ?: "",
            name = video.name,
            buttonTitle = this.buttonTitle,
            modifier = Modifier.placeholder(redraw).fillMaxWidth(),
            onPlayClick = onClick,
            onClick = onClick
        )
    }
}
