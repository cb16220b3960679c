/*
 * Holds a highlighted podcast section and draws it as one full-width highlight card. The
 * composable pulls the main and player view models and a resume-point repository from Koin, and
 * observes the current brand. It then hands the card three remembered callbacks that share the
 * interaction handler, that brand state and this section. A missing title or artwork is replaced
 * with an empty string before it reaches the card.
 */
package app.renderable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.alarm.NavGraphLambda
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.search.ui.EmptyStateScreen
import app.theme.BrandDefaults
import app.resume.ResumePointRepository
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Podcast
import org.koin.androidx.compose.koinViewModel
import placeholder.placeholder
import podcast.ui.PodcastHighlightCard

/**
 * As a data class, two sections with equal fields compare equal, which matters because the section
 * itself is a remember key below.
 */
data class RenderableSectionPodcastHighlight(
    val title: String?,
    val description: String?,
    val button: String?,
    val podcast: Podcast?,
    val episodes: List<Episode>,
    val analyticId: String?,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        // koinViewModel scopes instances to the current ViewModelStoreOwner, so composables under
        // the same owner receive the same instances.
        val mainViewModel = koinViewModel<MainViewModel>()
        val playerViewModel = koinViewModel<PlayerViewModel>()
        // The initial value means the State holds BrandDefaults.initialBrand until the LiveData
        // first emits, not null.
        val navigator = mainViewModel.currentBrand.observeAsState(BrandDefaults.initialBrand)
        // Obtained through koinViewModel as well, and used only by the second callback.
        val wallViewModel = koinViewModel<ResumePointRepository>()
        val keyboardController = LocalSoftwareKeyboardController.current
        val podcastName = title ?: ""
        val artworkUrl = podcast?.artworkImage ?: ""

        PodcastHighlightCard(
            podcastName,
            description,
            button,
            artworkUrl,
            episodes,
            Modifier
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .placeholder(isLoading)
                .fillMaxWidth(),
            remember(interactionHandler, navigator, this) {
                SectionActionCallback(interactionHandler, 0, navigator, this) as () -> Unit
            },
            remember(interactionHandler, navigator, this, wallViewModel, playerViewModel) {
                NavGraphLambda(interactionHandler, navigator, this, wallViewModel, playerViewModel, 2)
            },
            remember(keyboardController, interactionHandler, navigator, this) {
                // The labelled this names the section explicitly, and the result is cast to the
                // card's Int-taking callback type.
                EmptyStateScreen(keyboardController, interactionHandler, navigator, this@RenderableSectionPodcastHighlight, 9) as (Int) -> Unit
            }
        )
    }
}
