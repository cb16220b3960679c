/*
 * Collects PendingResult's refresh trigger flow with collectLatest, suspending while collecting.
 */
package webradio.recent

import kotlinx.coroutines.flow.collectLatest

class ResetCollector(private val viewModel: PendingResult) {
    suspend fun collect() {
        viewModel.refreshTriggerFlow.collectLatest { }
    }
}
