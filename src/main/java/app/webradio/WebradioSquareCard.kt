/*
 * Draws one web radio tile as a column: a square box holding the cropped artwork with a round play
 * button over one of its corners, then a one-line title and an optional two-line subtitle. There
 * are two separate click targets. The whole column takes taps and long presses, while the 32.dp
 * circle takes only play taps. The circle shows a spinner, a play icon or a stop icon, chosen from
 * cardLoading and playState.
 */
package app.webradio

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
 * A web radio card: its square artwork with the play button in the [playButtonPosition] corner,
 * its name and, when [expand], its description. [selected] outlines the artwork.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WebradioSquareCard(
    modifier: Modifier = Modifier,
    artworkUrl: String = "",
    title: String = "",
    subTitle: String? = null,
    playState: PlayButtonState = PlayButtonState.Play,
    cardLoading: Boolean = false,
    expand: Boolean = true,
    selected: Boolean = false,
    playButtonPosition: BadgePosition? = null,
    onPlayClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // onClick is wrapped in a lambda, so the column is clickable even when onClick is null, and a
    // tap then does nothing. onLongClick is passed as it is, so long press is enabled only when it
    // is non-null.
    Column(modifier.combinedClickable(onClick = { onClick?.invoke() }, onLongClick = onLongClick)) {
        // The box is square at full width, and the play button is aligned inside it over the
        // image.
        Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
            // The border uses the same 8.dp rounded shape as the clip, so the selection outline
            // follows the rounded corners. The same placeholder drawable shows while loading and
            // on error.
            ManagedAsyncImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .then(if (selected) Modifier.border(2.dp, AppColors.primary, RoundedCornerShape(8.dp)) else Modifier),
                model = artworkUrl,
                contentDescription = title,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.placeholder_radio),
                error = painterResource(R.drawable.placeholder_radio),
            )
            // A null position falls back to TopLeft. Start and End alignments follow layout
            // direction, so in a right-to-left layout TopLeft lands on the right edge.
            val alignment = when (playButtonPosition ?: BadgePosition.TopLeft) {
                BadgePosition.TopLeft -> Alignment.TopStart
                BadgePosition.TopRight -> Alignment.TopEnd
                BadgePosition.BottomLeft -> Alignment.BottomStart
                BadgePosition.BottomRight -> Alignment.BottomEnd
            }
            // Padding comes before size, so the 32.dp circle sits 8.dp in from the corner.
            // Clickable comes after clip, so the ripple stays round. With no onPlayClick the
            // circle is still drawn but its click is disabled.
            Box(
                Modifier.align(alignment).padding(8.dp).size(32.dp).clip(CircleShape).background(AppColors.primary)
                    .clickable(enabled = onPlayClick != null) { onPlayClick?.invoke() },
                contentAlignment = Alignment.Center,
            ) {
                // The spinner replaces only the play icon: when cardLoading is true and playState
                // is Stop, the stop icon still shows.
                if (cardLoading && playState == PlayButtonState.Play) {
                    CircularProgressIndicator(Modifier.size(16.dp), color = AppColors.onPrimary, strokeWidth = 2.dp)
                } else {
                    // Any state other than Play shows the stop icon.
                    Icon(
                        painterResource(if (playState == PlayButtonState.Play) R.drawable.ic_player_play else R.drawable.ic_player_stop),
                        contentDescription = null,
                        tint = AppColors.onPrimary,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
        Text(title, Modifier.padding(top = 8.dp), style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Both expand and a non-empty text are needed, so a null subtitle and an empty one are
        // hidden alike. isNullOrEmpty also lets subTitle be used as non-null inside the block.
        if (expand && !subTitle.isNullOrEmpty()) {
            Text(subTitle, style = AppTypography.cardSubtitle, color = AppColors.textSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}
