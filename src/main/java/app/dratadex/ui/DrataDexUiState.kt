package app.dratadex.ui

import fr.zenrevan.nrjnetwork.model.ErrorResponse

/**
 * What the listening history shows: [EmptyListInitialValue] while it loads, a [DrataDexError], or
 * the radios listened to ([DrataDexLoaded]; [DrataDexTitled] when there are none to list).
 */
sealed interface DrataDexUiState {
    val isLoading: Boolean get() = false
    val needsInternet: Boolean get() = false
    val error: ErrorResponse? get() = null
    val items: List<DrataDexItem> get() = emptyList()
    val searchText: String? get() = null
}

object EmptyListInitialValue : DrataDexUiState {
    override val isLoading: Boolean get() = true
}

data class DrataDexError(override val error: ErrorResponse) : DrataDexUiState

data class DrataDexTitled(val title: String?, override val searchText: String?) : DrataDexUiState

data class DrataDexLoaded(
    override val items: List<DrataDexItem>,
    val title: String?,
    override val searchText: String?,
) : DrataDexUiState
