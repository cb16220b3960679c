/*
 * Draws a card as a column: an image cropped to a square as wide as the card, then the title on at
 * most two lines, cut with an ellipsis. The card is clipped to rounded corners before its
 * background is painted and its click area added, so the colour and the touch ripple both stay
 * inside the rounded shape.
 */
package games

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A game or contest card of the marketing banner pager: its square [imageUrl] over its [title], on
 * [backgroundColor]. A touch runs [onClick].
 */
@Composable
fun GameHorizontalCard(
    modifier: Modifier = Modifier,
    imageUrl: String,
    title: String,
    backgroundColor: Color = AppColors.cardBackground,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its size or padding applies outside the clip and the
    // background.
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable(onClick = onClick)
    ) {
        // The title doubles as the image's content description for accessibility.
        ManagedAsyncImage(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            model = imageUrl,
            contentDescription = title,
            contentScale = ContentScale.Crop,
        )
        // Padding is on the text alone, so the image reaches the card's edges.
        Text(
            modifier = Modifier.padding(8.dp),
            text = title,
            color = AppColors.textPrimary,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.cardTitle,
        )
    }
}
