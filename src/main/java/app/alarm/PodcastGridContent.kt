package app.alarm

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cards.PodcastSquareCard
import app.core.getPodcastSubtitle
import fr.zenrevan.nrjnetwork.model.Podcast

/**
 * A podcast cell of a detail screen's grid (kind 2: the radio show's podcasts): a touch calls
 * [onClick] with the podcast. [navigator] is the screen's, kept for the grid's other kinds.
 */
fun PodcastGridContent(
    context: Context,
    navigator: Navigator?,
    onClick: (Podcast) -> Unit,
    kind: Int,
): @Composable BoxScope.(Podcast) -> Unit = when (kind) {
    2 -> { { podcast: Podcast ->
        PodcastSquareCard(
            modifier = Modifier.fillMaxWidth(),
            imageUrl = podcast.artworkImage ?: "",
            title = podcast.name,
            subtitle = getPodcastSubtitle(context, podcast.totalEpisodes, podcast.publisher?.name),
            onClick = { onClick(podcast) },
        )
    } }
    else -> throw IllegalArgumentException("caseId")
}
