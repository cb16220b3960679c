package app.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.core.ButtonState
import app.core.build
import app.core.capitalizeFirst
import androidx.compose.runtime.CompositionLocalProvider
import search.SearchFilter

/**
 * A null or unknown filter shows as its raw text with the first letter capitalised; a known type
 * shows its localised label.
 */
@Composable
fun SearchFilterButton(
    modifier: Modifier,
    filter: String?,
    selected: Boolean,
    onClick: (() -> Unit)? = null
) {
    // Kept across recompositions so the button's state is not rebuilt on every redraw.
    val state = remember { ButtonState.build() }
    // Both states provide the same theme; the content differs per state
    if (selected)
        CompositionLocalProvider(buttonThemeLocal provides ButtonTheme.filterBtnSelected) {
            ActionButtonContent(
                modifier = modifier,
                onClick = onClick,
                state = state,
                name = filter.filterToString()
            )
        }
    else
        CompositionLocalProvider(buttonThemeLocal provides ButtonTheme.filterBtnSelected) {
            ActionButtonContent(
                modifier = modifier,
                onClick = onClick,
                state = state,
                name = filter.filterToString()
            )
        }
}

@Composable
fun String?.filterToString(): String{
    val filter = SearchFilter.getByType(this)
    filter ?: return (this ?: "").capitalizeFirst()
    // Reading a string resource needs a composition, so this extension must be called from
    // composable code.
    return  stringResource(id = filter.i18n)
}
