/*
 * Draws one web radio as a horizontal row: an 80 dp cropped image with an optional play badge over
 * it, a text column that takes the remaining width, and an optional more button at the end. The
 * card holds no state of its own, and every click goes only to the callbacks it is given.
 */
package webradio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import app.buttons.PlayButtonState
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * A row card: the square image with the play button (none when [playState] is null), then the
 * [title] and [description], and a more button when [showMore].
 */
@Composable
fun WebradioHorizontalCard(
    modifier: Modifier = Modifier,
    title: String,
    imageUrl: String?,
    showMore: Boolean,
    description: String,
    playState: PlayButtonState?,
    onPlayClick: (() -> Unit)? = null,
    onMoreClick: (() -> Unit)? = null,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The box is the same size as the image, so the badge aligned to BottomEnd sits on the
        // image's bottom-right corner.
        androidx.compose.foundation.layout.Box(Modifier.size(80.dp)) {
            // The same placeholder drawable is shown while the image loads and when loading fails.
            ManagedAsyncImage(
                modifier = Modifier.size(80.dp).clip(RoundedCornerShape(4.dp)),
                model = imageUrl,
                contentDescription = title,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.placeholder_wall),
                error = painterResource(R.drawable.placeholder_wall),
            )
            if (playState != null) {
                // onPlayClick may be null here and is passed through unchanged.
                PlayBadge(Modifier.align(Alignment.BottomEnd), playState, true, onPlayClick)
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column the width that the image, spacer and more button leave,
        // so long text is cut with an ellipsis at two title lines or three description lines
        // instead of pushing the button off the row.
        Column(Modifier.weight(1f)) {
            Text(title, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(description, style = AppTypography.cardSubtitle, color = AppColors.textPrimary, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
        if (showMore) {
            // A null onMoreClick still shows the button, but a tap does nothing.
            IconButton(onClick = { onMoreClick?.invoke() }) {
                Icon(painterResource(R.drawable.ic_more_vertical), contentDescription = null, tint = AppColors.textPrimary)
            }
        }
    }
}
