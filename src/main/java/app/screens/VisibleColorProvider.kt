/*
 * VisibleColorProvider gives the colour with the current alpha applied while visibleState is true,
 * and Color.Transparent otherwise. It reads all three states again on every call.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

class VisibleColorProvider(private val visibleState: MutableState<Boolean>, private val color: State<Color>, private val alpha: State<Number>) : Function0<Color> {
    override fun invoke(): Color = if (visibleState.value) color.value.copy(alpha = alpha.value.toFloat()) else Color.Transparent
}
