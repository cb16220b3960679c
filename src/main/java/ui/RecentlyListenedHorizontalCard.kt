/*
 * Lays out a rounded, card-coloured row with a thumbnail on the left and, to its right, a title
 * above an information line. Every parameter has a default, and without an onClick the row takes
 * no taps.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import app.theme.AppDimens
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/** A recently listened item: its image, title and information line (when it listened). */
@Composable
fun RecentlyListenedHorizontalCard(
    modifier: Modifier = Modifier,
    imageUrl: String = "",
    title: String = "",
    information: String = "",
    onClick: (() -> Unit)? = null,
) {
    // Clip comes before background, so the card colour gets 8dp corners. Clickable comes before
    // padding, so the whole card takes taps, not only its contents. spacedBy puts 8dp between the
    // image and the texts.
    Row(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground)
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The same placeholder shows while loading and on failure. The title doubles as the
        // image's content description.
        ManagedAsyncImage(
            modifier = Modifier.size(AppDimens.thumbnailSize).clip(RoundedCornerShape(4.dp)),
            model = imageUrl,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.placeholder_wall),
            error = painterResource(R.drawable.placeholder_wall),
        )
        // weight(1f) gives the texts the width left after the thumbnail and the 8dp gap.
        Column(Modifier.weight(1f)) {
            Text(title, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The information line has no overflow setting, so a long value is clipped rather than
            // ellipsized, unlike the title above it.
            Text(information, style = AppTypography.cardSubtitle, color = AppColors.textSecondary, maxLines = 1)
        }
    }
}
