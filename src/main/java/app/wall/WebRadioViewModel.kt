package app.wall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.core.RadioSearch
import app.core.WallLayouts
import app.datastore.AppPreferences
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WebRadioViewModel(
    private val service: ApiService,
    private val request: WallRequest,
    private val isTablet: Boolean,
    private val dataStoreRepository: AppPreferences,
    private val sessionStateManager: AuthSession
) : ViewModel(), KoinComponent {
    val tagger: AtInternetTracker by inject()

    private val _hasMultipleLayout = MutableLiveData(false)
    val hasMultipleLayout: LiveData<Boolean> get() = _hasMultipleLayout
    private val _crossAxisCount: MutableLiveData<Int> = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    val crossAxisCount: LiveData<Int> get() = _crossAxisCount
    private val _nextWallLayout: MutableLiveData<Int> = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    val nextWallLayout: LiveData<Int> get() = _nextWallLayout
    private val wallWebRadioData = MutableLiveData<ApiWall?>(null)

    private val searchQueryFlow = MutableStateFlow<String?>(null)
    private val _state = MutableStateFlow<SearchUiState>(AppState)
    val state: StateFlow<SearchUiState> = _state.asStateFlow()

    private val _shouldShowSearch = MutableLiveData(false)
    val shouldShowSearch: LiveData<Boolean> get() = _shouldShowSearch

    // Searches only on an empty query or one of at least two characters
    private val _lastSearchTextParams: Flow<Unit> = searchQueryFlow
        .filter { (it?.length ?: 0) >= 2 || (it?.length ?: 0) == 0 }
        .debounce(250)
        .distinctUntilChanged()
        .transformLatest {
            // transformLatest cancels this block when a newer query passes the filter, so only the
            // latest query's search reaches the state.
            internalSearch(it)
            currentCoroutineContext().ensureActive()
        }

    init {
        CoroutineScope(Dispatchers.Default).launch { _lastSearchTextParams.collect() }
        loadWall()
        viewModelScope.launch { collectWallLayoutChanges() }
    }

    /**
     * Queries that arrive while the state is AppState are dropped, not queued. Because
     * of distinctUntilChanged, the same text is not re-emitted once loading ends.
     */
    private fun internalSearch(query: String?) {
        when (_state.value) {
            is AppState -> return
            else -> {}
        }
        // Matching runs off the main thread. Results are applied on Main because they update
        // UI-observed state.
        CoroutineScope(Dispatchers.Default).launch {
            val searchResult = RadioSearch.localSearch(query, wallWebRadioData.value?.data)
            withContext(Dispatchers.Main) {
                applySearchResults(query, searchResult)
            }
        }
    }

    fun computeNextWallLayout(): Int {
        return WallLayouts.getNextWallLayout(
            "WebRadio",
            crossAxisCount.value ?: DEFAULT_CROSS_AXIS_COUNT,
            isTablet = isTablet
        )
    }

    fun loadWall() {
        // Resetting to AppState first makes internalSearch ignore queries until the wall has
        // loaded.
        _state.value = AppState
        CoroutineScope(Dispatchers.Default).launch { loadWebradiosWall() }
    }

    fun search(query: String?) {
        searchQueryFlow.value = query
    }

    fun sendTagScreen(screenName: String?) {
        tagger.sendScreenWall(screenName)
    }

    fun switchWallLayout() {
        // This must be computed from the current count before _crossAxisCount changes. The
        // tracking event then gets both the old and the new value.
        val nextLayout = computeNextWallLayout()
        // The preference is saved only when more than one layout exists for this wall and device
        // type.
        if (WallLayouts.hasMultipleWallLayout("WebRadio", isTablet)) {
            dataStoreRepository.saveWallLayoutUserPref(nextLayout)
        }
        tagger.sendEventOnWallSwitchLayout(
            crossAxisCount.value ?: DEFAULT_CROSS_AXIS_COUNT,
            nextLayout
        )
        _crossAxisCount.value = nextLayout
        // This is recomputed after the update, so the button shows the layout that follows the new
        // one.
        _nextWallLayout.value = computeNextWallLayout()
    }

    companion object {
        const val THRESHOLD_RADIO_SEARCH = 18
        const val DEFAULT_CROSS_AXIS_COUNT = 1
    }
}
