/*
 * Shows a search-style button by pairing a remembered ButtonState with the search ripple
 * configuration and rendering ButtonLambda kind 0.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.core.ButtonLocals
import app.core.ButtonState
import app.core.build
import androidx.compose.material.LocalRippleConfiguration

@Preview
@Composable
fun SearchButton(
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // Created once per composition position, so the click state survives recomposition.
    val state = remember { ButtonState.build() }
    CompositionLocalProvider(
        LocalRippleConfiguration provides ButtonLocals.search
    ) {
        // Kind 0 selects the 40 dp rounded search layout.
        ButtonLambda(0, state, modifier, onClick, text, enabled)()
    }
}
