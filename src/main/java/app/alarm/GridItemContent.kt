package app.alarm

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.cards.PodcastSquareCard
import app.core.getPodcastSubtitle
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.model.Podcast

/**
 * A podcast cell of the library's grid: a touch hides the keyboard and opens the podcast, its
 * "more" button hides the keyboard and opens the podcast's action sheet.
 */
class GridItemContent(
    private val context: Context,
    private val navigator: Navigator?,
    private val keyboardController: SoftwareKeyboardController?,
    private val mainViewModel: MainViewModel,
) : (BoxScope, Any?, Composer, Int) -> Unit {

    private val content: @Composable BoxScope.(Any?) -> Unit = { item ->
        val podcast = item as Podcast
        PodcastSquareCard(
            modifier = Modifier.fillMaxWidth(),
            imageUrl = podcast.artworkImage ?: "",
            title = podcast.name,
            subtitle = getPodcastSubtitle(context, podcast.totalEpisodes, podcast.publisher?.name),
            onClick = {
                keyboardController?.hide()
                navigator?.navigateTo(NavRoutes.buildPodcastDetailRoute(podcast.id))
            },
            onMoreClick = {
                keyboardController?.hide()
                mainViewModel.showPodcastActionBottomSheet(item = podcast)
            }
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: BoxScope, p2: Any?, p3: Composer, p4: Int) {
        // A composable lambda held in a property is a ComposableLambda: called through its
        // (receiver, parameter, Composer, Int) invoke (a cast to that function type fails its arity check).
        (content as ComposableLambda).invoke(p1, p2, p3, p4)
    }
}
