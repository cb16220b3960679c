/*
 * Draws a clickable episode tile: square artwork with a round play badge in one of its corners,
 * and up to two lines of title below it. The play state, the playing flag and the loading flag
 * together choose between a spinner and a play or pause icon in the badge. Clicks and long clicks
 * cover the whole column, artwork and title alike.
 */
package app.podcast.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.BadgePosition
import app.buttons.PlayButtonState
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * An episode card: its square artwork with the play state in the [position] corner and its title
 * below. [isPlaying] (its episode is the one playing) outlines the artwork; while the player
 * reports loading ([isLoadingByAutoCache]) for it, a spinner takes the play button's place.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EpisodeSquareCard(
    modifier: Modifier = Modifier,
    artworkUrl: String = "",
    title: String = "",
    playState: PlayButtonState = PlayButtonState.Play,
    isPlaying: Boolean = false,
    isLoadingByAutoCache: Boolean = false,
    position: BadgePosition = BadgePosition.TopLeft,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // combinedClickable needs a non-null onClick, so a null onClick still leaves the card
    // clickable but the tap does nothing. A null onLongClick gives no long-click action.
    Column(modifier.combinedClickable(onClick = { onClick?.invoke() }, onLongClick = onLongClick)) {
        // This box is square like the artwork, so the badge's corner alignment lands on the
        // artwork's corners and not on the title's.
        Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
            // The clip comes before the optional border, so both follow the same 8dp rounded
            // corners. A blank or failing URL shows the same wall placeholder as an image still
            // loading.
            ManagedAsyncImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .then(if (isPlaying) Modifier.border(2.dp, AppColors.primary, RoundedCornerShape(8.dp)) else Modifier),
                model = artworkUrl,
                contentDescription = title,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.placeholder_wall),
                error = painterResource(R.drawable.placeholder_wall),
            )
            // This when is an expression without else, so its four branches cover every
            // BadgePosition. End and Start follow the layout direction, so BottomRight lands on
            // the left in right-to-left layouts.
            val alignment = when (position) {
                BadgePosition.TopLeft -> Alignment.TopStart
                BadgePosition.TopRight -> Alignment.TopEnd
                BadgePosition.BottomLeft -> Alignment.BottomStart
                BadgePosition.BottomRight -> Alignment.BottomEnd
            }
            // The padding comes before the size, so the 32dp circle sits 8dp inside the chosen
            // corner.
            Box(
                Modifier.align(alignment).padding(8.dp).size(32.dp).clip(CircleShape).background(AppColors.primary),
                contentAlignment = Alignment.Center,
            ) {
                // The spinner needs all three conditions. For example, isPlaying and loading with
                // PlayButtonState.Play shows the spinner, while the same flags with any other
                // state show the pause icon.
                if (isPlaying && isLoadingByAutoCache && playState == PlayButtonState.Play) {
                    CircularProgressIndicator(Modifier.size(16.dp), color = AppColors.onPrimary, strokeWidth = 2.dp)
                } else {
                    // Only PlayButtonState.Play draws the play icon; every other state draws
                    // pause.
                    Icon(
                        painterResource(if (playState == PlayButtonState.Play) R.drawable.ic_player_play else R.drawable.ic_player_pause),
                        contentDescription = null,
                        tint = AppColors.onPrimary,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
        // The title is cut to two lines with an ellipsis. The artwork's content description
        // already reads the full title.
        Text(title, Modifier.padding(top = 8.dp), style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
