/*
 * Backs a web radio wall with three concerns: loading the wall, filtering the loaded radios by a
 * typed query, and switching the grid's column count. Wall status is exposed as a StateFlow;
 * layout values and the search toggle are exposed as read-only LiveData over internal mutable
 * fields. In init, the search pipeline starts first, then loadWall sets AppState and starts the
 * fetch, and then stored layout preferences are collected. Search results and layout changes are
 * applied on the main thread. switchWallLayout writes the new count, persists it when more than
 * one layout exists, and sends a tracking event.
 */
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
import fr.zenrevan.nrjnetwork.model.WebRadio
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
    internal val service: ApiService,
    internal val request: WallRequest,
    @JvmField internal val isTablet: Boolean,
    internal val dataStoreRepository: AppPreferences,
    internal val sessionStateManager: AuthSession
) : ViewModel(), KoinComponent {
    /**
     * The tracker is resolved lazily through Koin on first access, not passed through the
     * constructor.
     */
    val tagger: AtInternetTracker by inject()

    @JvmField internal val hasMultipleLayoutMutable = MutableLiveData(false)
    val hasMultipleLayout: LiveData<Boolean> get() = hasMultipleLayoutMutable
    @JvmField internal val crossAxisCountMutable: MutableLiveData<Int> = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    val crossAxisCount: LiveData<Int> get() = crossAxisCountMutable
    @JvmField internal val nextWallLayoutMutable: MutableLiveData<Int> = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    val nextWallLayout: LiveData<Int> get() = nextWallLayoutMutable
    /**
     * This holds the loaded wall. Its data list is the input for local search, and a null value
     * passes null to RadioSearch.localSearch.
     */
    @JvmField internal val wallWebRadioData = MutableLiveData<ApiWall<WebRadio>?>(null)

    /**
     * The flow starts at null. Null counts as length 0, so it passes the filter below.
     */
    private val searchQueryFlow = MutableStateFlow<String?>(null)
    @JvmField internal val wallStateFlow = MutableStateFlow<SearchUiState>(AppState)
    val state: StateFlow<SearchUiState> = wallStateFlow.asStateFlow()

    @JvmField internal val shouldShowSearchMutable = MutableLiveData(false)
    val shouldShowSearch: LiveData<Boolean> get() = shouldShowSearchMutable

    // Searches only on an empty query or one of at least two characters
    internal val lastSearchTextParams: Flow<Unit> = searchQueryFlow
        .filter { (it?.length ?: 0) >= 2 || (it?.length ?: 0) == 0 }
        .debounce(250)
        .distinctUntilChanged()
        .transformLatest {
            // transformLatest cancels a running search when a newer query arrives. For example,
            // with "ab" then "abc" typed more than 250 ms apart, the "ab" search is dropped if
            // still running. ensureActive stops work after a cancelled search returns.
            internalSearch(it)
            currentCoroutineContext().ensureActive()
        }

    init {
        // The collector runs on Default for the lifetime of viewModelScope. Without it, search()
        // would update the flow but nothing would ever search.
        viewModelScope.launch(Dispatchers.Default) { lastSearchTextParams.collect() }
        // AppState is set synchronously here, so queries arriving during the first load are
        // dropped by internalSearch.
        loadWall()
        viewModelScope.launch { collectWallLayoutChanges() }
    }

    /**
     * Queries that arrive while the state is AppState are dropped, not queued. Because
     * of distinctUntilChanged, the same text is not re-emitted once loading ends.
     */
    private suspend fun internalSearch(query: String?) {
        when (wallStateFlow.value) {
            is AppState -> return
            else -> {}
        }
        // Filtering runs off the main thread, and only publishing the result switches to Main.
        val searchResult = withContext(Dispatchers.Default) {
            RadioSearch.localSearch(query, wallWebRadioData.value?.data)
        }
        withContext(Dispatchers.Main) {
            applySearchResults(query, searchResult)
        }
    }

    /**
     * The next layout is derived from the current count. A null count is treated as 1.
     */
    fun computeNextWallLayout(): Int {
        return WallLayouts.getNextWallLayout(
            "WebRadio",
            crossAxisCount.value ?: DEFAULT_CROSS_AXIS_COUNT,
            isTablet = isTablet
        )
    }

    fun loadWall() {
        wallStateFlow.value = AppState
        CoroutineScope(Dispatchers.Default).launch { loadWebradiosWall() }
    }

    fun search(query: String?) {
        // Setting an equal value on a MutableStateFlow emits nothing, so repeating the same query
        // triggers no search.
        searchQueryFlow.value = query
    }

    fun sendTagScreen(screenName: String?) {
        tagger.sendScreenWall(screenName)
    }

    fun switchWallLayout() {
        // This must be computed from the current count before crossAxisCountMutable changes. The
        // tracking event then gets both the old and the new value.
        val nextLayout = computeNextWallLayout()
        // The preference is only saved when the WebRadio wall has more than one layout for this
        // device type.
        if (WallLayouts.hasMultipleWallLayout("WebRadio", isTablet)) {
            dataStoreRepository.saveWallLayoutUserPref(nextLayout)
        }
        tagger.sendEventOnWallSwitchLayout(
            crossAxisCount.value ?: DEFAULT_CROSS_AXIS_COUNT,
            nextLayout
        )
        // For example, if the count is 1 and getNextWallLayout returns 2, the event gets (1, 2),
        // the count becomes 2, and the next layout is then computed from 2.
        crossAxisCountMutable.value = nextLayout
        nextWallLayoutMutable.value = computeNextWallLayout()
    }

    /** Each stored layout is applied on the main thread by WebRadioLayoutUpdater. */
    private suspend fun collectWallLayoutChanges() {
        // Each emitted preference is applied on Main through WebRadioLayoutUpdater.
        dataStoreRepository.readWallLayoutUserPref().collect { layout ->
            withContext(Dispatchers.Main, WebRadioLayoutUpdater(this, layout, null) as suspend CoroutineScope.() -> Any?)
        }
    }

    /** Publishes the matching radios with the loaded wall's meta (MetaWallLoader). */
    private suspend fun applySearchResults(query: String?, searchResult: List<WebRadio>) {
        withContext(Dispatchers.Main, MetaWallLoader(this, query, searchResult, null) as suspend CoroutineScope.() -> Any?)
    }

    /**
     * Loading is delegated to LoadWebradiosWall, built with this view model and invoked
     * immediately.
     */
    private suspend fun loadWebradiosWall() = LoadWebradiosWall(this)()

    companion object {
        const val THRESHOLD_RADIO_SEARCH = 18
        // A count of 1 is the initial value of both layout LiveData fields. It is also the
        // fallback wherever crossAxisCount is null, and the screen uses it as its observeAsState
        // default.
        const val DEFAULT_CROSS_AXIS_COUNT = 1
    }
}
