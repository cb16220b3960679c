/*
 * Draws a search period toggle button. The selected flag chooses both the theme provided through
 * buttonThemeLocal and the style number passed to ActionButtonContent, so in each branch the theme
 * and the style match. Two previews show each state on a black background.
 */
package app.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.CompositionLocalProvider
import app.core.ButtonState
import app.core.build

@Composable
fun SearchPeriodButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: (() -> Unit)? = null
) {
    // The ButtonState is remembered so it survives recomposition, and both branches use the same
    // instance.
    val state = remember { ButtonState.build() }
    // A selected period is the filled pill (1), any other the outlined one (2).
    if (selected)
        CompositionLocalProvider(buttonThemeLocal provides ButtonTheme.filterBtnSelected) {
            ActionButtonContent(
                modifier,
                state,
                onClick,
                1
            ).invoke(currentComposer, 0)
        }
    else
        CompositionLocalProvider(buttonThemeLocal provides ButtonTheme.filterBtn) {
            ActionButtonContent(
                modifier,
                state,
                onClick,
                2
            ).invoke(currentComposer, 0)

        }
}

/**
 * The black preview background matches the dark backdrop the filter themes are drawn against.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
fun SearchPeriodButtonSelectedPreview() {

    SearchPeriodButton(selected = true, onClick = {})

}

@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
fun SearchPeriodButtonUnselectedPreview() {

    SearchPeriodButton(selected = false, onClick = {})

}
