/*
 * Puts a fixed vertical gap between wall sections; the default is 24 dp.
 */
package app.renderable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.wall.render.InteractionHandler

/** A vertical gap of [height] dp between two wall sections. */
data class RenderableSpacer(val height: Int = 24) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        // Ignores the handler and the placeholder flag, so the gap looks the same while loading.
        Spacer(Modifier.height(height.dp))
    }
}
