/*
 * Draws a vertical gap of height units, 16 by default, through VerticalSpacer; the handler and the
 * flag are ignored.
 */
package app.dispatch2

import app.renderable.Renderable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.wall.render.InteractionHandler
import app.widgets.VerticalSpacer

data class SpacerRenderable(
    val height: Int = 16
) : Renderable() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, modifier: Boolean) {
        VerticalSpacer(height, Modifier)
    }
}
