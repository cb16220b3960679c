package app.alarm

import Z.S_2

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cards.PodcastSquareCard
import app.core.getPodcastSubtitle

import fr.zenrevan.nrjnetwork.model.Podcast

// Grid cell content that shows a podcast as a square card.
fun podcastGridItem(
    context: Context,
    navigator: Navigator,
    onPodcastLongClick: (Podcast) -> Unit,
): @Composable S_2.(Podcast) -> Unit = { podcast ->
    val modifier = Modifier
        .padding(0.dp)
        .fillMaxWidth()
        .wrapContentHeight()
    val name = podcast.name
    val podcastSubtitle =
        getPodcastSubtitle(context, podcast.totalEpisodes, podcast.publisher?.name)
    val artworkUrl = podcast.artworkImage ?: ""

    PodcastSquareCard(
        modifier,
        artworkUrl,
        name,
        podcastSubtitle,
        onClick = { navigator.navigateToPodcast(podcast) },
        onLongClick = { onPodcastLongClick(podcast) },
    )
}
