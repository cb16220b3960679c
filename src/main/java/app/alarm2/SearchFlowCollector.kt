/*
 * Collects searchFlow with no action, suspending until the flow completes or the caller is
 * cancelled.
 */
package app.alarm2

import kotlinx.coroutines.flow.collect

class SearchFlowCollector(
    val webRadioViewModel: WebRadioViewModel
) {
    suspend fun run() {
        webRadioViewModel
            .searchFlow
            .collect()
    }
}
