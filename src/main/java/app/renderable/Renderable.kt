package app.renderable

import androidx.compose.runtime.Composable
import app.wall.render.InteractionHandler

/**
 * Base wall item; the default Composable draws nothing, so subclasses override it.
 */
open class Renderable() {
    /** The cells built from Java pass a value that no renderable reads. */
    constructor(@Suppress("UNUSED_PARAMETER") value: Int) : this()

    @Composable
    open fun Composable(
        interactionHandler: InteractionHandler,
        showPlaceholder: Boolean
    ) {
    }
}
