/*
 * Shows a secondary button by remembering a ButtonState, picking a container color from enabled,
 * and rendering ButtonContent under the secondary ripple configuration. The default text lets the
 * preview render without arguments.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.theme.AppColors
import app.core.ButtonLocals
import app.core.ButtonState
import app.core.build
import androidx.compose.material.LocalRippleConfiguration

@Preview
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String = "Button",
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // Remembered so the same state object is reused across recompositions and passed on to
    // ButtonContent.
    val state = remember { ButtonState.build() }
    val containerColor = if (enabled) AppColors.primary else AppColors.secondary
    CompositionLocalProvider(
        LocalRippleConfiguration provides ButtonLocals.secondary
    ) {
        // The container color is passed as its packed bit value converted to Long, and the
        // composable is invoked directly with the current composer.
        ButtonContent(
            modifier,
            containerColor.value.toLong(),
            state,
            onClick,
            enabled,
            text
        ).invoke(currentComposer, 0)
    }
}
