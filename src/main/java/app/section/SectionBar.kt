package app.section

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.theme.AppTypography

/** The header of a screen or section: its [title], and [subtitle] under it when set. */
@Composable
fun SectionBar(title: String, subtitle: String?, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth()) {
        Text(title, style = AppTypography.headline, color = AppColors.sectionHeader)
        if (subtitle != null) {
            Text(subtitle, style = AppTypography.body, color = AppColors.textSecondary)
        }
    }
}
