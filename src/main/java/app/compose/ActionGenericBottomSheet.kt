/*
 * Lays out the shared top of an action sheet in one column. A header row holds a cropped thumbnail
 * and the text, then come a separator and the action rows the caller supplies.
 */
package app.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import app.theme.AppColors
import app.theme.AppTypography

/**
 * The frame of an item's action sheet: the item's [image], [title] and [subtitle] (left out when
 * null), a separator, then the item's [actions].
 */
@Composable
fun ActionGenericBottomSheet(
    title: String,
    image: String,
    subtitle: String?,
    actions: @Composable ColumnScope.() -> Unit,
) {
    // The 24dp bottom padding leaves room under the last action.
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image is passed as url, which ManagedAsyncImage uses because model is null here.
            // No placeholder or error painter is given, so nothing shows while the image loads or
            // if it fails.
            ManagedAsyncImage(
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(4.dp)),
                url = image,
                contentDescription = title,
                contentScale = ContentScale.Crop,
            )
            Column(modifier = Modifier.padding(start = 12.dp)) {
                // The title may wrap to two lines before an ellipsis cuts it; the subtitle below
                // keeps to one.
                Text(text = title, color = AppColors.text, style = AppTypography.title, maxLines = 2, overflow = TextOverflow.Ellipsis)
                subtitle?.let {
                    Text(text = it, color = AppColors.text, style = AppTypography.body, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        BottomSheetSeparator()
        // Puts 8dp between the separator and the first action.
        Spacer(modifier = Modifier.height(8.dp))
        // actions runs in this Column's scope, so its rows stack under the header.
        actions()
    }
}
