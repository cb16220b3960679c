/*
 * Three state flows (stored history, load error and search text) are combined into one UI state
 * whenever any of them changes. A load writes the current recently listened radios to the DAO,
 * then reads the whole history back once. Search and reset only change the text, so filtering
 * never reloads.
 */
package app.dratadex.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dratadex.DrataDexDao
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import fr.zenrevan.nrj.database.entity.DrataDexEntity
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The listening history: every web radio listened to on this device enters [DrataDexDao] the first
 * time it shows in the recently listened radios, and stays there, newest first; a search keeps the
 * radios whose name holds it.
 */
class DrataDexViewModel(
    private val drataDexDao: DrataDexDao,
    private val getRecentlyListenedWebRadios: GetRecentlyListenedWebRadiosUseCase,
) : ViewModel() {

    private val history = MutableStateFlow<List<DrataDexEntity>?>(null)
    private val loadError = MutableStateFlow<ErrorResponse?>(null)
    private val searchText = MutableStateFlow<String?>(null)

    val uiState: Flow<DrataDexUiState> = combine(history, loadError, searchText) { entries, error, query ->
        when {
            // An error hides any history already loaded until the next load clears it.
            error != null -> DrataDexError(error)
            // History stays null until the first load succeeds, so this is the loading state.
            entries == null -> EmptyListInitialValue
            else -> {
                // An empty or null query keeps every entry, and "rock" keeps "Classic Rock"
                // because case is ignored.
                val items = entries
                    .filter { query.isNullOrEmpty() || it.webRadio.name.contains(query, ignoreCase = true) }
                    .map { WebRadioItem(it.webRadio, it.listenedDate) }
                // Both an empty history and a search with no match give the titled state.
                if (items.isEmpty()) DrataDexTitled(null, query) else DrataDexLoaded(items, null, query)
            }
        }
    }

    fun loadRecentlyListened() {
        // It is cleared before the launch, so a retry leaves the error screen at once.
        loadError.value = null
        viewModelScope.launch {
            try {
                // One timestamp is shared by every radio written in this load.
                val now = Date()
                getRecentlyListenedWebRadios().first().forEach { radio ->
                    drataDexDao.insertIfAbsent(DrataDexEntity(radio.id, radio, now))
                }
                // This is a one-time read, so later table changes show only after the next load.
                history.value = drataDexDao.findAll().first()
            } catch (e: Exception) {
                loadError.value = ErrorResponse(e, 0, e.message.toString())
            }
        }
    }

    fun searchRadio(query: String) {
        searchText.value = query
    }

    fun resetSearch() {
        searchText.value = null
    }
}
