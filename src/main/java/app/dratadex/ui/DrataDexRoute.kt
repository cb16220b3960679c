/*
 * Binds the screen to a Koin-provided view model: its state is collected, recent items load once,
 * and user actions are forwarded as method references.
 */
package app.dratadex.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import org.koin.androidx.compose.koinViewModel

@Composable
fun DrataDexRoute(
    navigatorController: Navigator,
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    val viewModel: DrataDexViewModel = koinViewModel()
    // EmptyListInitialValue is shown until uiState first emits.
    val state by viewModel.uiState.collectAsState(initial = EmptyListInitialValue)

    // A constant key runs this once per entry into composition, not on recomposition.
    LaunchedEffect(true) {
        viewModel.loadRecentlyListened()
    }

    DrataDexScreen(
        state = state,
        navigator = navigatorController,
        padding = paddingValues,
        onQueryChange = viewModel::searchRadio,
        onBack = viewModel::resetSearch,
        onRetry = viewModel::loadRecentlyListened
    )
}
