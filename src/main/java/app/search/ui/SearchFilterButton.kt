/*
 * Draws a search filter chip whose look depends on whether it is selected. The selected flag picks
 * the button theme, which is provided through buttonThemeLocal, and ButtonContent is drawn inside
 * that provider, so it reads the matching theme's text colour. The label comes from
 * filterToString, which turns a known filter type into its localized name and shows any other
 * value as plain text.
 */
package app.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.buttons.ButtonContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.core.ButtonState
import app.core.build
import app.core.capitalizeFirst
import androidx.compose.runtime.CompositionLocalProvider
import search.SearchFilter

@Composable
fun SearchFilterButton(
    modifier: Modifier,
    filter: String?,
    selected: Boolean,
    onClick: (() -> Unit)? = null
) {
    // The state is remembered, so the same ButtonState object outlives recomposition and both
    // branches share it.
    val state = remember { ButtonState.build() }
    // A selected filter is a filled button, any other an outlined one, in the colours of its theme
    if (selected)
        // The text colour is read from buttonThemeLocal inside this provider, so it is the
        // selected theme's colour and not the outer one.
        CompositionLocalProvider(buttonThemeLocal provides ButtonTheme.filterBtnSelected) {
            ButtonContent(
                modifier,
                state,
                onClick,
                true,
                filter.filterToString(),
                buttonThemeLocal.current.textColor.value.toLong()
            ).invoke(currentComposer, 0)
        }
    else
        CompositionLocalProvider(buttonThemeLocal provides ButtonTheme.filterBtn) {
            ButtonContent(
                modifier,
                buttonThemeLocal.current.textColor.value.toLong(),
                state,
                onClick,
                true,
                filter.filterToString()
            ).invoke(currentComposer, 0)
        }
}

@Composable
fun String?.filterToString(): String{
    // getByType gives null for a type it does not know, and the elvis on the next line relies on
    // that.
    val filter = SearchFilter.getByType(this)
    // For an unknown or null type, the raw value is shown with its first letter capitalized, and
    // null is turned into an empty string first.
    filter ?: return capitalizeFirst(this ?: "")
    // filter.i18n is used as a string resource id, so the label follows the device locale.
    return  stringResource(id = filter.i18n)
}
