package placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Drawn over a screen: while [active], it fills the parent and swallows every touch, so nothing
 * under it can be tapped (used while the screen loads). Inactive, it draws nothing.
 */
@Composable
fun InteractionShield(active: Boolean) {
    if (active) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    awaitPointerEventScope {
                        while (true) {
                            awaitPointerEvent().changes.forEach { it.consume() }
                        }
                    }
                }
        )
    }
}
