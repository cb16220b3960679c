/*
 * Runs RadioSearch.localSearch over the view model's current webRadioData. It then publishes the
 * query and its results as a ScheduledAdItem through search.
 */
package app.alarm2

import app.core.RadioSearch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalSearchCoroutine(
    val query: String,
    val webRadioViewModel: WebRadioViewModel
) {
    suspend fun run() {
        val webRadio =
            webRadioViewModel.webRadioData.value
        val result = RadioSearch.localSearch(query, webRadio)
        // Switching to Main makes the view model update on the main thread, whichever dispatcher
        // run was called from.
        withContext(Dispatchers.Main) {
            webRadioViewModel.search(
                ScheduledAdItem(
                    query = query,
                    results = result
                )
            )
        }
    }
}
