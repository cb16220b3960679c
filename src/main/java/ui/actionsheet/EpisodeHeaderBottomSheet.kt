/*
 * Emits two siblings into the caller's layout: a row with a 56dp rounded image and a title of up
 * to two lines, then a separator. Because the separator is not inside the row, the caller's column
 * places it under the header.
 */
package ui.actionsheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.ManagedAsyncImage
import app.compose.BottomSheetSeparator
import app.theme.AppColors
import app.theme.AppTypography

/** The head of an episode's sheet: its [image] and [title], then a separator. */
@Composable
fun EpisodeHeaderBottomSheet(image: String, title: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image is passed through the url parameter, and the title serves as its content
        // description.
        ManagedAsyncImage(
            modifier = Modifier.size(56.dp).clip(RoundedCornerShape(4.dp)),
            url = image,
            contentDescription = title,
            contentScale = ContentScale.Crop,
        )
        // The text has no weight, so it takes whatever width the 56dp image leaves, wraps to at
        // most two lines and ends in an ellipsis.
        Text(
            text = title,
            modifier = Modifier.padding(start = 12.dp),
            color = AppColors.text,
            style = AppTypography.title,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
    // Outside the Row, so it sits below the header rather than beside the title.
    BottomSheetSeparator()
}
