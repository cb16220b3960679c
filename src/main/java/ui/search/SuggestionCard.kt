/*
 * Wraps SuggestionContent, passing the modifier, click handler and label unchanged, so the
 * suggestion draws with the shared ButtonLocals ripple configuration.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import app.buttons.SuggestionContent
import app.core.ButtonLocals
import androidx.compose.material.LocalRippleConfiguration

@Composable
fun SuggestionCard(
    modifier: Modifier,
    label: String,
    onClick: (() -> Unit)?
) {
    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.defaultValue) {
        SuggestionContent(modifier, onClick, label)
    }

}
