/*
 * Draws one row of a track list: a fixed 48dp thumbnail, a text column that takes the remaining
 * width, and an optional 16dp trailing mark. The two flags only change the row's background and
 * whether the mark is drawn, and the caller supplies the click handler.
 */
package track.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * One track of a playlist: its artwork, title and artist. The [selected] track (the one in the
 * player) is drawn on the card colour, with the playing mark while [playing]. A null [onClick]
 * leaves the card inert.
 */
@Composable
fun TrackListCard(
    modifier: Modifier = Modifier,
    icon: String,
    title: String?,
    subtitle: String?,
    playing: Boolean,
    selected: Boolean,
    onClick: (() -> Unit)?
) {
    // Background comes before clickable and padding, so the colour and the touch area cover the
    // whole row, including its 16dp/8dp padding. With a null onClick, clickable is disabled, so
    // taps are ignored.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (selected) AppColors.cardBackground else AppColors.background)
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ifEmpty passes an empty icon string as a null model rather than as an empty one.
        ManagedAsyncImage(
            model = icon.ifEmpty { null },
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(4.dp))
        )
        // weight(1f) gives the texts all the width left after the image and the optional mark, so
        // long texts are ellipsized instead of pushing the mark off the row.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // orEmpty draws a null title as an empty line, and the title is cut to one line with
            // an ellipsis.
            Text(
                text = title.orEmpty(),
                color = AppColors.titleColor,
                style = AppTypography.cardTitle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = subtitle.orEmpty(),
                color = AppColors.textSecondary,
                style = AppTypography.cardSubtitle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The mark needs both flags. A selected but paused track gets the card colour without the
        // mark, and a playing flag on an unselected row draws nothing.
        if (selected && playing) {
            Icon(painterResource(R.drawable.ic_player_play), contentDescription = null, tint = AppColors.titleColor, modifier = Modifier.size(16.dp))
        }
    }
}
