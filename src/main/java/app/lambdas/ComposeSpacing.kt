package app.lambdas

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Spacing of a column of cards. */
object ComposeSpacing {
    /** [modifier] with [step] dp of space above and below. */
    fun spaced(modifier: Modifier, step: Int): Modifier = modifier.padding(vertical = step.dp)
}
