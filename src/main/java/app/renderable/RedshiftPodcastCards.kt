package app.renderable

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.cards.PodcastSquareCard
import app.core.getPodcastSubtitle
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Podcast
import placeholder.placeholder

/** A podcast of a vertical podcast grid row, at the width [modifier] gives it. [uiState] is the current brand. */
@Composable
fun Podcast(
    podcast: Podcast,
    isVisible: Boolean,
    onItemClick: () -> Unit,
    uiState: Brand?,
    modifier: Modifier = Modifier,
) {
    PodcastSquareCard(
        modifier = modifier.placeholder(isVisible),
        imageUrl = podcast.artworkImage.orEmpty(),
        title = podcast.name,
        // Under the title, as the other podcast cards: its number of episodes, else its publisher.
        subtitle = getPodcastSubtitle(LocalContext.current, podcast.totalEpisodes, podcast.publisher?.name),
        onClick = onItemClick,
    )
}

/** A programme: the podcast of its audio stream; its favourite toggle is marked on a podcast row. */
class Programme(val audioStream: AudioStream?)

/** The stream a [Programme] is heard on, with its podcast. */
class AudioStream(val podcast: Podcast?)

/** The actions a programme card sends. */
enum class ProgrammeActionId { FAVORITE }

/** An action [id] with its [data], sent to the interaction handler. */
data class Action(val id: String, val data: Map<String, Any>, val title: String?, val url: String?)

/**
 * A programme of a podcast grid row: its podcast's card, with a favourite toggle whose new state
 * goes to [onFavoriteClick].
 */
@Composable
fun ProgrammeCard(
    programme: Programme,
    isVisible: Boolean,
    onItemClick: () -> Unit,
    onFavoriteClick: (Boolean) -> Unit,
    uiState: Brand?,
    modifier: Modifier = Modifier,
) {
    val podcast = programme.audioStream?.podcast
    var isSelected by remember(programme) { mutableStateOf(false) }
    Box(modifier.placeholder(isVisible)) {
        PodcastSquareCard(
            imageUrl = podcast?.artworkImage.orEmpty(),
            title = podcast?.name.orEmpty(),
            onClick = onItemClick,
        )
        IconToggleButton(
            checked = isSelected,
            onCheckedChange = {
                isSelected = it
                onFavoriteClick(it)
            },
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(painterResource(R.drawable.ic_favorite), contentDescription = null)
        }
    }
}
