package app.renderable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.wall.render.InteractionHandler
import placeholder.placeholder

/** The title above a wall section; while loading it shows as a placeholder bar. */
data class RenderableSectionTitle(val title: String) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .placeholder(showPlaceholder),
            color = AppColors.sectionTitle,
            style = AppTypography.sectionTitle,
        )
    }
}
