/*
 * Exposes downloaded mixtapes as a search UI state that is recomputed when the download list or an
 * accepted query changes. searchOfflineMixtape sets the query, and resetSearchOfflineMixtape
 * clears it to null. Each result is sorted, then searched locally.
 */
package app.library

import app.analytics2.AtInternetTracker
import androidx.lifecycle.ViewModel
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.download.DownloadManager
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import app.core.RadioSearch
import app.search.ui.SearchUiState

@OptIn(FlowPreview::class)
class OfflineMixtapeViewModel(
    nrjDownloadManager: DownloadManager,
    val tagger: AtInternetTracker
) : ViewModel() {
    private val searchQuery = MutableStateFlow<String?>(null)

    /**
     * combine waits for both sources. The initial null query passes the filter as length 0, so the
     * first state comes about 500 ms after collection, once the mixtape list has emitted.
     */
    val offlineMixtapes: Flow<SearchUiState> = combine(
        nrjDownloadManager.listMixtape,
        searchQuery
            // Only queries of at least 3 characters, or a cleared query, trigger a search
            .filter { query ->
                val length = query?.length ?: 0
                // For example, "ab" is dropped and the last result stays, "abc" passes, and null
                // or "" pass as a reset.
                length >= 3 || length == 0
            }
            .debounce(500L)
            .distinctUntilChanged()
    ) { mixtapes, query -> filterOfflineMixtapes(mixtapes, query) }

    private fun filterOfflineMixtapes(list: List<DownloadedMixtapeEntity>, query: String?): SearchUiState {
        val sorted = list.sortedWith(DownloadedMixtapeComparator(0))
        val found = RadioSearch.localSearchMixtapes(query, sorted)
        return SearchUiState.WallUiStateSuccess(OfflineMixtapesSearch(query, false, found))
    }

    fun resetSearchOfflineMixtape() {
        this.searchOfflineMixtape(null)
    }

    fun searchOfflineMixtape(s: String?) {
        searchQuery.value = s
    }
}
