package ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import app.buttons.SuggestionContent
import app.theme.ButtonLocals
import app.lambdas.X1_2

@Composable
fun SuggestionCard(
    modifier: Modifier,
    label: String,
    onClick: (() -> Unit)?
) {
    // This is the same local override as the other search cards, so suggestion content uses
    // ButtonLocals.defaultValue.
    CompositionLocalProvider(X1_2.a provides ButtonLocals.defaultValue) {
        SuggestionContent(modifier, onClick, label)
    }

}
