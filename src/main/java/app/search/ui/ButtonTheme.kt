package app.search.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** Colours of a search filter or period button: the label (and outline) colour. */
class ButtonTheme(val textColor: Color) {
    companion object {
        /** An unselected filter: an outlined button in the accent colour. */
        val filterBtn = ButtonTheme(AppColors.primary)

        /** The selected filter: a filled button with its label on the accent colour. */
        val filterBtnSelected = ButtonTheme(AppColors.onPrimary)
    }
}

/** The theme of the filter buttons composed below it. */
val buttonThemeLocal = staticCompositionLocalOf { ButtonTheme.filterBtn }
