/*
 * Uses composed so that each use site remembers its own interaction source.
 */
package app.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.composed
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Clickable without the ripple (no indication). */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // A null indication drops the ripple; the remembered source lasts across recompositions.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick,
    )
}
