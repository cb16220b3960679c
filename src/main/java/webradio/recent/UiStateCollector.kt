/*
 * Passes each UI state to PendingResult's getRecentlyListenedStations on the main dispatcher,
 * suspending until that call returns.
 */
package webradio.recent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UiStateCollector(private val viewModel: PendingResult) {
    suspend fun collect(it: WebRadioRecentlyListenedUiState) {
        withContext(Dispatchers.Main) {
            viewModel.getRecentlyListenedStations(it)
        }
    }
}
