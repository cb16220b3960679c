/*
 * Draws a sheet row in the brand's primary colour whose icon and tap follow one flag. While
 * enabled, it shows the play icon and answers taps. Otherwise it shows the pause icon and ignores
 * them.
 */
package actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A sheet row drawn in the brand's colour: [actionPlayResId] while [enabled], else
 * [actionPauseResId], and [actionLabel]; a tap runs [action] only while [enabled].
 */
@Composable
fun BrandedActionItem(
    enabled: Boolean,
    actionPlayResId: Int,
    actionPauseResId: Int,
    actionLabel: String,
    action: () -> Unit,
) {
    // clickable(enabled = false) drops taps but keeps the row on screen, so the disabled state
    // still shows its icon and label.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) { action() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Unlike ActionItem's optional icon, this icon is always drawn, picked by the same flag
        // that gates the tap.
        Icon(
            painter = painterResource(id = if (enabled) actionPlayResId else actionPauseResId),
            contentDescription = null,
            tint = AppColors.primary,
            modifier = Modifier.padding(end = 16.dp).size(24.dp),
        )
        Text(text = actionLabel, color = AppColors.primary, style = AppTypography.body)
    }
}
