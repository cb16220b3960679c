/*
 * Exposes the stored recently listened radios as a flow trimmed to the current mobile item limit.
 * invoke wraps the repository flow in a custom Flow whose collector cuts down each emitted list.
 * Because the limit is read on every emission, a changed limit applies from the next stored list
 * onward.
 */
package app.radio.recent

import app.recent.RecentlyListenedRepository
import fr.zenrevan.nrjnetwork.model.WebRadio
import storage.RecentlyListenedWebRadioRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetRecentlyListenedWebRadiosUseCase(
    private val repository: RecentlyListenedWebRadioRepository,
    private val recentlyListenedManager: RecentlyListenedRepository
) {
    operator fun invoke(): Flow<List<WebRadio>> {
        return repository.itemsFlow
            .let { LimitedRecentlyListenedFlow(it, this) }
    }

    // Emits the stored radios cut down to the manager's mobile item limit.
    private class LimitedRecentlyListenedFlow(
        private val upstream: Flow<List<WebRadio>>,
        private val useCase: GetRecentlyListenedWebRadiosUseCase,
    ) : Flow<List<WebRadio>> {
        override suspend fun collect(collector: FlowCollector<List<WebRadio>>) {
            upstream.collect(
                LimitedFlowCollector(
                    downstream = collector,
                    useCase = useCase,
                ),
            )
        }
    }

    private class LimitedFlowCollector(
        private val downstream: FlowCollector<List<WebRadio>>,
        private val useCase: GetRecentlyListenedWebRadiosUseCase,
    ) : FlowCollector<List<WebRadio>> {
        override suspend fun emit(value: List<WebRadio>) {
            // A limit of 0 or below yields an empty list. A limit of 5 on 8 stored radios passes
            // the first 5.
            val limit = useCase.recentlyListenedManager.mobileItemLimit
            val limitedValue =
                if (limit <= 0) {
                    emptyList()
                } else {
                    value.take(limit)
                }
            downstream.emit(limitedValue)
        }
    }
}
