/*
 * Draws a tag as a padded Text whose modifier chain supplies the shape, fill, border and click
 * handling. Selection only changes the fill and border colours; the text stays textPrimary in both
 * states.
 */
package app.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/** A rounded tag: filled in the accent colour when [isSelected], outlined otherwise. */
@Composable
fun PillButtonText(label: String, isSelected: Boolean, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    // One shape value is shared by clip and border, so the outline follows the same 16dp corners
    // as the clipped fill.
    val shape = RoundedCornerShape(16.dp)
    // Padding comes after clickable, so the padded area also takes taps. Without onClick the pill
    // is not clickable.
    Text(
        label,
        modifier
            .clip(shape)
            .background(if (isSelected) AppColors.primary else AppColors.background)
            .border(1.dp, if (isSelected) AppColors.primary else AppColors.muted, shape)
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        style = AppTypography.label,
        color = AppColors.textPrimary,
    )
}
