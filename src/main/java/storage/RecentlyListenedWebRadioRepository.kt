package storage

import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The recently listened web radios held for this run of the app, latest first; each change is
 * sent to [itemsFlow].
 */
class RecentlyListenedWebRadioRepository {

    private val state = MutableStateFlow<List<WebRadio>>(emptyList())

    var items: List<WebRadio>
        get() = state.value
        set(value) {
            state.value = value
        }

    val itemsFlow: Flow<List<WebRadio>> = state
}
