/*
 * Draws one day cell as a round column of two single-line texts. The caller decides whether the
 * cell is selected or enabled, and taps reach onClick, whose return value is discarded.
 */
package app.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A round day button of the programme grid: the date above the day's label, filled with the
 * accent colour when selected.
 */
@Composable
fun DateButton(
    modifier: Modifier = Modifier,
    date: String,
    label: String,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: () -> Any?
) {
    // Modifier order matters here. Alpha dims the whole cell to 40% when disabled. Clip comes
    // before background so the fill is round. With enabled = false, clickable ignores taps but the
    // cell is still drawn.
    Column(
        modifier = modifier
            .alpha(if (isEnabled) 1.0f else 0.4f)
            .clip(CircleShape)
            .background(if (isSelected) AppColors.accent else AppColors.inactiveBackground)
            .clickable(enabled = isEnabled) { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text colour follows the selection so it contrasts with the fill: onAccent over the
        // accent colour, primaryText over the inactive background.
        val color = if (isSelected) AppColors.onAccent else AppColors.primaryText
        Text(text = date, color = color, maxLines = 1, style = AppTypography.buttonText)
        Text(text = label, color = color, maxLines = 1, style = AppTypography.label)
    }
}
