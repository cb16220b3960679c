/*
 * Close-filter button that remembers a button state and renders ActionButtonContent under the
 * light ripple configuration, passing on the caller's modifier and optional click handler.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.core.ButtonState
import app.core.build
import androidx.compose.material.LocalRippleConfiguration
import app.core.ButtonLocals

@Composable
fun SearchCloseFilterButton(modifier: Modifier, onClick: (() -> Unit)? = null) {
    // Remembered so the same state survives recomposition.
    val state = remember { ButtonState.build() }
    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.Light) {
        // The value returned is invoked at once with the current composer, so its content is
        // emitted inside the ripple provider.
        ActionButtonContent(
            modifier,
            state,
            onClick,
            0
        ).invoke(currentComposer, 0)
    }
}
