/*
 * Draws a podcast tile as a column: a square cover above a row with the title and subtitle on the
 * left and an optional more icon on the right. The whole column takes onClick, while the more icon
 * has its own click handler nested inside it.
 */
package app.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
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
 * A podcast card: its square cover, its title ([singleLineTitle]: on one line, else on two) and
 * subtitle, and a more button when [onMoreClick] is set.
 */
@Composable
fun PodcastSquareCard(
    modifier: Modifier = Modifier,
    imageUrl: String = "",
    title: String = "",
    subtitle: String = "",
    singleLineTitle: Boolean = false,
    onClick: (() -> Unit)? = null,
    onMoreClick: (() -> Unit)? = null,
) {
    // Clickable wraps the whole column, so the cover, the texts and the gap between them all open
    // the podcast. It is disabled when onClick is null.
    Column(modifier.clickable(enabled = onClick != null) { onClick?.invoke() }) {
        // fillMaxWidth with aspectRatio 1 makes the cover as tall as the card is wide, and clip
        // rounds it after sizing. The same drawable shows while loading and on error.
        ManagedAsyncImage(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(8.dp)),
            model = imageUrl,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.placeholder_wall),
            error = painterResource(R.drawable.placeholder_wall),
        )
        // Top alignment keeps the more icon level with the first title line when the text column
        // grows taller.
        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.Top) {
            // Weight gives the texts all the width left beside the 24dp icon, so long titles
            // ellipsize instead of pushing the icon out.
            Column(Modifier.weight(1f)) {
                // singleLineTitle = true gives maxLines 1. The default, false, allows two lines
                // before the ellipsis.
                Text(title, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = if (singleLineTitle) 1 else 2, overflow = TextOverflow.Ellipsis)
                Text(subtitle, style = AppTypography.cardSubtitle, color = AppColors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // Without onMoreClick no icon is drawn, and the text column takes the full width.
            if (onMoreClick != null) {
                // The icon's clickable sits inside the column's, so a tap on the icon goes to
                // onMoreClick and not to onClick.
                Icon(
                    painterResource(R.drawable.ic_more_vertical),
                    contentDescription = null,
                    tint = AppColors.textSecondary,
                    modifier = Modifier.size(24.dp).clickable { onMoreClick() },
                )
            }
        }
    }
}
