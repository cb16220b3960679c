/*
 * Draws a library entry as a full-width 56dp rounded row holding an icon and a label. The row
 * takes taps only when onClick is set.
 */
package app.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/** An entry of the library: its icon and label in a row that opens it. */
@Composable
fun LibraryCard(
    modifier: Modifier = Modifier,
    iconResId: Int,
    text: String,
    onClick: (() -> Unit)? = null,
) {
    // Clickable comes before padding, so taps anywhere in the row, including the 16dp side
    // padding, open the entry. Clip before background and clickable keeps the fill and the ripple
    // inside the 8dp corners.
    Row(
        modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground)
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tint recolours the drawable to textPrimary, whatever colours it has.
        Icon(painterResource(iconResId), contentDescription = null, tint = AppColors.textPrimary, modifier = Modifier.size(24.dp))
        // No line limit is set on the label, while the row's height stays at 56dp whatever the
        // label's length.
        Text(text, Modifier.padding(start = 16.dp), style = AppTypography.rowLabel, color = AppColors.textPrimary)
    }
}
