/*
 * Renders a horizontally scrolling podcast highlight: an optional blurred backdrop image, then a
 * row made of a fixed-size header followed by one square card per episode. PodcastHighlightCard
 * gets the player view model and remote config from Koin and places ListPodcastEpisodeHeader as
 * the row's first item. Each episode card's play icon and selection come from comparing the
 * player's current media ID with the episode's ID. Episode clicks report the episode's index in
 * the list rather than its ID, so callers must resolve it against the same list.
 */
package podcast.ui

import app.buttons.BadgePosition
import app.buttons.PlayButtonState
import app.buttons.SecondaryButton
import app.cast2.PlayerViewModel
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.getPlayButtonPosition
import app.podcast.ui.EpisodeSquareCard
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.Episode
import app.ui.AsyncBlurImage
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.AppTypography
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The header is a 160 dp square with 24 dp padding inside, which leaves the text a 112 dp column.
 * The title is clamped to 2 lines and the subtitle to 4, with ellipsis.
 */
@Composable
internal fun ListPodcastEpisodeHeader(
    title : String,
    subtitle : String?,
    buttonLabel: String?,
    modifier : Modifier = Modifier,
    onButtonClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .width(160.dp)
            .height(160.dp)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = AppColors.titleColor,
            modifier = Modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTypography.titleStyle
        )
        // A null subtitle drops both the spacer and the text, so no empty gap is left.
        subtitle?.let {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = it,
                color = AppColors.titleColor,
                modifier = Modifier,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = AppTypography.subtitleStyle
            )
        }
        buttonLabel?.let {
            Spacer(modifier = Modifier.height(12.dp))
            // The button appears whenever a label is given, even if onButtonClick is null; in that
            // case a tap does nothing.
            SecondaryButton(label =it, onClick = { onButtonClick?.invoke() })
        }
    }
}

@Composable
internal fun PodcastHighlightCard(
    title : String,
    subtitle : String?,
    label: String?,
    imageUrl : String,
    episodes : List<Episode>,
    modifier: Modifier = Modifier,
    onButtonClick: (() -> Unit)? = null,
    onEpisodeClick: ((Int) -> Unit)? = null,
    onEpisodeLongClick: ((Int) -> Unit)? = null
) {
    val playerViewModel: PlayerViewModel = koinViewModel()
    val remoteConfig: RemoteConfigManager = koinInject()
    // The position string is read from remote config when this composes and shared by every
    // episode card; how it is parsed is up to BadgePosition.fromString.
    val position = BadgePosition.fromString(remoteConfig.getPlayButtonPosition())

    // The height is cardWidth plus 48 dp, so the row of square cards, each cardWidth wide, fits
    // with space around it.
    Box(
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth()
            .height(48.dp + AppDimens.cardWidth),
        contentAlignment = Alignment.TopStart
    ) {
        // An empty URL skips the backdrop entirely rather than showing the logo placeholder.
        if(imageUrl.isNotEmpty()) {
            AsyncBlurImage(
                imageUrl = imageUrl,
                contentDescription = title,
                contentScale = ContentScale.FillBounds,
                placeholderIcon = R.drawable.ic_logo,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                placeholderPainter = painterResource(R.drawable.ic_logo)
            )
        }
        // The caller's modifier is applied to the card only
        LazyRow(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            item {
                ListPodcastEpisodeHeader(
                    title = title,
                    subtitle = subtitle,
                    buttonLabel = label,
                    onButtonClick = onButtonClick,
                )
            }
            itemsIndexed(episodes) { index, episode ->
                val isCurrentEpisode = playerViewModel.metadata.value
                    .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == episode.id.toString()
                // The card shows Pause only when the player is playing and this episode is the
                // current one; the current episode while paused, or any other episode while
                // playing, shows Play.
                val playButton = if (playerViewModel.isPlaying() && isCurrentEpisode) PlayButtonState.Pause else PlayButtonState.Play
                // A LiveData value that is still null counts as not playing, so no card is
                // selected before the first emission.
                val isSelected = playerViewModel.isPlayingState.observeAsState().value == true && isCurrentEpisode

                val isPlayingObserved by playerViewModel.isPlayingState.observeAsState()
                // This flag depends only on whether the player is playing, not on which episode,
                // so during playback every card receives true as isLoadingByAutoCache.
                val isPlayingValue by remember {
                    derivedStateOf { isPlayingObserved == true }
                }

                // Only the last card gets 24 dp of end padding, matching the header's padding; the
                // others get 8 dp. With 3 episodes, indexes 0 and 1 get 8 dp and index 2 gets 24
                // dp.
                val itemModifier: Modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = if(index == episodes.size - 1 ) 24.dp else 8.dp, bottom = 0.dp)
                    .width(AppDimens.cardWidth)
                // An episode without artwork passes an empty URL, and both click callbacks send
                // the list index, not the episode ID.
                EpisodeSquareCard(
                    modifier = itemModifier,
                    artworkUrl = episode.artworkImage ?: "",
                    title = episode.name,
                    playState = playButton,
                    isPlaying = isSelected,
                    isLoadingByAutoCache = isPlayingValue,
                    position = position,
                    onClick = { onEpisodeClick?.invoke(index) },
                    onLongClick = { onEpisodeLongClick?.invoke(index) },
                )
            }
        }
    }
}
