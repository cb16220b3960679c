/*
 * Turns four inputs into UI states through buildUiState and forwards each state to
 * UiStateCollector: the layout preference, the list-layout flag, the refresh flag and the current
 * user.
 */
package webradio.recent

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class WallLayoutCollector(private val viewModel: PendingResult) {
    suspend fun collect() {
        // No state is built until all four flows have emitted once. collectLatest then cancels an
        // unfinished hand-off whenever a newer state arrives.
        combine(
            viewModel.wallLayoutPreferences.readWallLayoutUserPref(),
            viewModel.isListLayoutFlow(),
            viewModel.isRefreshedFlow,
            viewModel.currentUserFlow.asFlow(),
        ) { wallLayout, isListLayout, isRefreshed, currentUser ->
            viewModel.buildUiState(wallLayout, isListLayout, isRefreshed, currentUser)
        }.collectLatest(UiStateCollector(viewModel)::collect)
    }
}
