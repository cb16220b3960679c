/*
 * Shows a prerequisite label as a button through ButtonLambda, applying the shared ripple
 * configuration and a remembered click state.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package alarm.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.buttons.ButtonLambda
import app.core.ButtonState
import app.core.build
import androidx.compose.material.LocalRippleConfiguration
import app.core.ButtonLocals

@Composable
fun AlarmPrerequisiteCard(
    modifier: Modifier = Modifier,
    label: String,
    enabled: Boolean,
    onClick: (() -> Unit)? = null,
) {
    // Remembered so the same ButtonState survives recompositions.
    val clickDebounce = remember { ButtonState.build() }

    CompositionLocalProvider(
        LocalRippleConfiguration provides ButtonLocals.providedValue
    ) {
        // The trailing () runs the composable lambda that ButtonLambda returns, so the button is
        // emitted inside the ripple provider.
        ButtonLambda(
            text = label,
            onClick = onClick,
            enabled = enabled,
            modifier = modifier,
            state = clickDebounce,
        )()
    }
}
