package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/** The "HD" badge of a stream: in the accent colour when [enabled], greyed out otherwise. */
@Composable
fun HdBadge(enabled: Boolean, modifier: Modifier = Modifier) {
    val color = if (enabled) AppColors.primary else AppColors.muted
    Text(
        "HD",
        modifier.border(1.dp, color, RoundedCornerShape(4.dp)).padding(horizontal = 4.dp, vertical = 1.dp),
        style = AppTypography.label,
        color = color,
    )
}
