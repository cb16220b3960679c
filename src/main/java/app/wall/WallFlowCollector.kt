/*
 * Suspends while collecting the view model's last-search-text flow, discarding every value.
 */
package app.wall

import kotlinx.coroutines.flow.collect

suspend fun WallFlowCollector(viewModel: WebRadioViewModel) {
        viewModel.lastSearchTextParams.collect()
    }
