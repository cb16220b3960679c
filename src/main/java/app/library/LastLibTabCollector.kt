/*
 * Suspends for the first stored last-tab value and publishes it to liveTab.
 */
package app.library

import kotlinx.coroutines.flow.first

class LastLibTabCollector(
    private val viewModel: LibraryViewModel,
) {
    suspend fun collect() {
        viewModel.liveTab.value = viewModel.libraryRepository.readLastLibTab().first()
    }
}
