/*
 * Holds the card body that the category, publisher and wall link cards reuse, passing only a
 * different ratio or label. A Box stacks an async image, cropped to fill the card, under an
 * optional label pinned to the bottom start corner.
 */
package app.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * The body shared by the category, publisher and wall link cards: [image] filling a card of the
 * given [ratio], with [label] (when not empty) over its bottom edge.
 */
@Composable
internal fun ImageLabelCard(modifier: Modifier, image: String?, label: String, ratio: Float, onClick: (() -> Unit)?) {
    // The aspect ratio comes after the caller's modifier, so callers set the width and the height
    // follows: 320dp wide at 16/9 gives 180dp high. Clip precedes background and clickable so the
    // fill and the ripple share the 8dp corners.
    Box(
        modifier
            .aspectRatio(ratio)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground)
            .clickable(enabled = onClick != null) { onClick?.invoke() },
    ) {
        // The same drawable shows while loading and on error. The label also serves as the image's
        // content description.
        ManagedAsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = image,
            contentDescription = label,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.placeholder_wall),
            error = painterResource(R.drawable.placeholder_wall),
        )
        // An empty label draws no text, leaving the card image-only. The label's backdrop is only
        // as wide as its text, and long labels wrap to two lines before an ellipsis.
        if (label.isNotEmpty()) {
            Text(
                label,
                Modifier.align(Alignment.BottomStart).background(AppColors.overlay).padding(horizontal = 8.dp, vertical = 4.dp),
                style = AppTypography.cardTitle,
                color = AppColors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
