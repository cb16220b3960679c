package theme

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** Colours of the expanded player's controls. */
object PlayerBigColors {
    val iconTint: Color = AppColors.textPrimary
    val castIconTint: Color = AppColors.textPrimary
}
