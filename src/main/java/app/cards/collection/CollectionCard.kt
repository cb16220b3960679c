/*
 * Draws a collection tile as a column: a rounded 16:9 image, a one-line title and a description of
 * up to two lines. The whole column takes taps when onClick is set.
 */
package app.cards.collection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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

/** A podcast collection: its wide image, title and description. */
@Composable
fun CollectionCard(
    modifier: Modifier = Modifier,
    image: String = "",
    title: String = "",
    description: String = "",
    onClick: (() -> Unit)? = null,
) {
    // Taps on the image and the texts alike go to onClick. A null onClick disables the click
    // rather than removing the modifier.
    Column(modifier.clickable(enabled = onClick != null) { onClick?.invoke() }) {
        // The height follows the width at 16:9; for example, 320dp wide gives 180dp high. The same
        // drawable shows while loading and on error.
        ManagedAsyncImage(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)),
            model = image,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.placeholder_wall),
            error = painterResource(R.drawable.placeholder_wall),
        )
        // The 8dp top padding separates the title from the image, and the title is cut to one line
        // with an ellipsis.
        Text(title, Modifier.padding(top = 8.dp), style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The description gets up to two lines before its ellipsis, so the card's height varies
        // only by this one extra line.
        Text(description, style = AppTypography.cardSubtitle, color = AppColors.textSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
