/*
 * Draws a highlight card for a podcast episode. It passes the image and episode name to
 * HighlightCardArtwork and fills two slots of it: a play badge, and a text column followed by a
 * favourite button. The badge's corner comes from badgePosition through its alignment extension,
 * and the whole card is a single clickable box.
 */
package podcast.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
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
import app.ui.AsyncBlurImage
import fr.zenrevan.nrj.R
import webradio.HighlightCardArtwork
import webradio.PlayBadge
import webradio.alignment

/**
 * A radio show's highlighted episode: its artwork over a blurred copy of itself, with the play
 * button in the [badgePosition] corner (shown when [showPlayButton]), then the highlight's [title] (when set),
 * the [episodeName] and its [duration], and a favourite button.
 */
@Composable
fun PodcastEpisodeHighlightCard(
    title: String?,
    episodeName: String,
    imageUrl: String,
    duration: String,
    modifier: Modifier = Modifier,
    playbackState: PlayButtonState = PlayButtonState.Play,
    showPlayButton: Boolean = true,
    badgePosition: BadgePosition = BadgePosition.TopLeft,
    onClick: (() -> Unit)? = null,
    onFavorite: (() -> Unit)? = null,
    onPlayClick: (() -> Unit)? = null,
) {
    // The box stays clickable when onClick is null; a tap then has no effect.
    Box(modifier.clickable { onClick?.invoke() }) {
        HighlightCardArtwork(imageUrl, episodeName, badge = {
            if (showPlayButton) {
                // Modifier.align needs the box scope the badge slot runs in; badgePosition only
                // chooses the corner, and with showPlayButton false the slot draws nothing.
                PlayBadge(Modifier.align(badgePosition.alignment), playbackState, true, onPlayClick)
            }
        }) {
            // The weight lets the texts take the space the favourite button leaves, so the button
            // stays visible however long the name is.
            Column(Modifier.weight(1f)) {
                // A null title removes both the label and its 4dp spacer, so the episode name
                // starts the column with no gap.
                if (title != null) {
                    Text(title, style = AppTypography.label, color = AppColors.primary, maxLines = 1)
                    Spacer(Modifier.height(4.dp))
                }
                // The name wraps to two lines with an ellipsis, while the duration below is held
                // to one line and clipped without an ellipsis.
                Text(episodeName, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(4.dp))
                Text(duration, style = AppTypography.cardSubtitle, color = AppColors.textPrimary, maxLines = 1)
            }
            // The button reacts even when onFavorite is null; the tap then does nothing.
            IconButton(onClick = { onFavorite?.invoke() }) {
                Icon(painterResource(R.drawable.ic_favorite), contentDescription = null, tint = AppColors.textPrimary)
            }
        }
    }
}
