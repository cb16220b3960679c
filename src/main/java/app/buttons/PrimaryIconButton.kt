/*
 * Under the shared ripple configuration, builds the icon button body with PaddedButtonContent in
 * variant 0 and renders it, handing over a remembered ButtonState. OptIn is needed because
 * LocalRippleConfiguration belongs to an experimental Material API.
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
 * Icon primary button
 */
@Preview
@Composable
fun IconPrimaryButton(modifier: Modifier = Modifier, text: String = "Button", enabled: Boolean = true, icon: Int = R.drawable.add_outline, painterTint: Color? = null, buttonLabel: String = text, iconId: Int = icon, onClick: (() -> Unit)? = null, iconEndRes: Int = iconId) {

    // Remembered, so one instance serves every click of this button across recompositions.
    val buttonNav = remember { ButtonState.build() }
    // Identical to IconSecondaryButton except for type 0 passed to PaddedButtonContent.
    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.buttonConfig) {
        // Only buttonLabel and iconEndRes are passed on; text, icon and iconId matter only through
        // the defaulting chain. For example, setting icon alone changes iconId and so iconEndRes,
        // but an explicit iconEndRes wins. The built lambda is invoked directly with the current
        // composer.
        PaddedButtonContent(
            modifier,
            buttonNav,
            onClick,
            enabled,
            iconEndRes,
            painterTint,
            buttonLabel,
            0
        ).invoke(currentComposer, 0)
    }

}
