/*
 * Shows a fixed-height row with an episode-count label on the left and a sort-and-filter button on
 * the right. The button's click handler is built from the keyboard controller and two
 * Koin-resolved view models, and is kept across recompositions.
 */
package app.search.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.buttons.TertiaryButton
import app.theme.AppColors
import app.theme.AppTypography
import app.core.getEpisodesNumberLabel
import app.main.MainViewModel
import org.koin.compose.viewmodel.koinViewModel
import app.R

@Composable
public fun SearchEpisodeSort(episodeCount: Int) {
    val context = LocalContext.current
    // koinViewModel resolves through the current ViewModelStoreOwner, so both view models are the
    // instances other screens under that owner also see.
    val mainViewModel = koinViewModel<MainViewModel>()
    val searchViewModel = koinViewModel<SearchViewModel>()
    // This value is nullable and is handed on to the click action as is.
    val keyboardController = LocalSoftwareKeyboardController.current

    // With 32dp height and 8dp bottom padding, the children get 24dp of vertical space.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = getEpisodesNumberLabel(context, episodeCount),
            color = AppColors.labelText,
            style = AppTypography.label,
        )

        TertiaryButton(
            modifier = Modifier.align(Alignment.CenterEnd),
            text = stringResource(R.string.lbl_sort_and_filter),
            // The click action is rebuilt only when the keyboard controller or a view model changes.
            onClick = remember(keyboardController, searchViewModel, mainViewModel) {
                // The cast lets the action object be passed wherever onClick expects a no-argument
                // function.
                SearchFilterSheetAction(keyboardController, searchViewModel, mainViewModel, 0) as () -> Unit
            },
        )
    }
}
