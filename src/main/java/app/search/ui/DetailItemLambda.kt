/*
 * Maps a kind number to the content lambda of one detail-list item, or throws
 * IllegalArgumentException for any kind it does not know. Kinds 1 to 3 go to the settings version.
 * Kind 14 draws a horizontal row of square banner images, and each click calls the action with
 * that banner. Kind 15 stacks one card per radio show episode, and each click goes to the
 * InteractionHandler.
 */
package app.search.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.components.ManagedAsyncImage
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import podcast.cards.EpisodePodcastListCard

/**
 * An item row of a detail list, picked by [kind]: 1 to 3 are the settings rows
 * (app.settings.DetailItemLambdaSettings), 14 is the radio show's marketing banners
 * ([item] the RadioShowDetail, [action] the banner click), 15 its episodes ([item] the
 * RadioShowDetail, [action] the InteractionHandler that opens an episode of the list).
 */
@Suppress("UNCHECKED_CAST")
fun DetailItemLambda(kind: Int, item: Any?, action: Any?): @Composable LazyItemScope.() -> Unit = when (kind) {
    1, 2, 3 -> app.settings.DetailItemLambdaSettings(kind, item, action)
    14 -> {
        {
            // The cast runs only when the item composes, not when DetailItemLambda is called. An
            // action of the wrong type therefore fails during composition.
            val onClick = action as (MarketingBanner) -> Unit
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A null marketings list gives an empty row instead of throwing.
                items((item as RadioShowDetail).marketings.orEmpty()) { banner ->
                    ManagedAsyncImage(
                        modifier = Modifier.size(160.dp).clip(RoundedCornerShape(8.dp)).clickable { onClick(banner) },
                        model = banner.squareImage,
                        contentDescription = banner.name,
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
    }
    // A plain Column composes every card at once inside this one lazy item, with no recycling.
    15 -> {
        {
            val handler = action as InteractionHandler
            // A null episodes list draws nothing. Otherwise each episode gets exactly one card.
            val episodes = (item as RadioShowDetail).episodes.orEmpty()
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                for (episode in episodes) {
                    // A click passes the tapped episode together with the full list. For example,
                    // tapping the third of five cards sends that episode and all five. A missing
                    // podcast name shows as empty text.
                    EpisodePodcastListCard(
                        programPodcastName = episode.podcast?.name.orEmpty(),
                        episodePodcastName = episode.name,
                        onClick = { handler.openEpisode(episode, episodes) },
                    )
                }
            }
        }
    }
    else -> throw IllegalArgumentException("caseId")
}
