/*
 * Under the shared ripple configuration, builds the icon button body with PaddedButtonContent in
 * variant 1 and renders it at once, with a remembered ButtonState as its click state.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import app.core.ButtonLocals
import app.core.ButtonState
import app.core.build
import androidx.compose.material.LocalRippleConfiguration
import app.R

/**
 * The preview can render because every parameter has a default. Here text is passed straight
 * through as the label and icon as the icon resource.
 */
@Preview
@Composable
fun IconSecondaryButton(modifier: Modifier = Modifier, text: String = "Button", enabled: Boolean = true, icon: Int = R.drawable.add_outline, painterTint: Color? = null, onClick: (() -> Unit)? = null) {

    // Remembered, so one instance serves every click of this button across recompositions.
    val buttonNav = remember { ButtonState.build() }
    // Identical to IconPrimaryButton except for type 1 passed to PaddedButtonContent.
    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.buttonConfig) {
        // The arguments are positional in the same order as IconPrimaryButton's call. A null
        // painterTint is handed on as it is.
        PaddedButtonContent(
            modifier,
            buttonNav,
            onClick,
            enabled,
            icon,
            painterTint,
            text,
            1
        ).invoke(currentComposer, 0)
    }

}
