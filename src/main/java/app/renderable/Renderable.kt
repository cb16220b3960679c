package app.renderable

import androidx.compose.runtime.Composable
import app.wall.render.InteractionHandler

/**
 * Base wall item; the default Composable draws nothing, so subclasses override it.
 */
open class Renderable {
    @Composable
    open fun Composable(
        interactionHandler: InteractionHandler,
        showPlaceholder: Boolean
    ) {
    }
}
