/*
 * Holds a wall screen's state: its cells, its column count, and a local radio search. Search text
 * goes from `search` into `_lastSearchText`. A filtered, debounced and de-duplicated pipeline,
 * collected in `init`, passes it to `internalSearch`. That launches a background job whose result
 * is applied on Main by WallListBuilder. A WallLayoutCollector receives the stored layout
 * preference. `switchWallLayout` saves the next layout, rebuilds the state, reruns any search,
 * sends a tag, and then updates both layout values.
 */
package app.wall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.WallStaticParams
import app.analytics2.AtInternetTracker
import app.cells.WallCell
import app.core.RadioSearch
import app.core.WallLayouts
import app.datastore.AppPreferences
import app.lambdas.WallLayoutCollector
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrj.ui.navigation.EpisodeWallStaticParams
import fr.zenrevan.nrj.ui.navigation.PodcastCategoryWallStaticParams
import fr.zenrevan.nrj.ui.navigation.PodcastCollectionWallStaticParams
import fr.zenrevan.nrj.ui.navigation.PodcastWallStaticParams
import fr.zenrevan.nrj.ui.navigation.PublisherWallStaticParams
import fr.zenrevan.nrj.ui.navigation.ReplayWallStaticParams
import fr.zenrevan.nrj.ui.navigation.WebRadioCategoryWallStaticParams
import fr.zenrevan.nrj.ui.navigation.WebRadioWallStaticParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class WallViewModel(
    @JvmField internal val params: WallStaticParams,
    @JvmField internal val isTablet: Boolean,
    private val dataStoreRepository: AppPreferences,
) : ViewModel(), KoinComponent {
    @JvmField internal val _lastSearchText: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Starts as AppState. `internalSearch` ignores every search while the state is still AppState.
     */
    @JvmField internal val wallStateFlow: MutableStateFlow<SearchUiState> = MutableStateFlow(AppState)
    val state: StateFlow<SearchUiState> = wallStateFlow.asStateFlow()

    private val _shouldShowSearch: MutableLiveData<Boolean> = MutableLiveData(false)
    val shouldShowSearch: LiveData<Boolean> get() = _shouldShowSearch

    @JvmField internal val _hasMultipleLayout: MutableLiveData<Boolean> = MutableLiveData(false)
    val hasMultipleLayout: LiveData<Boolean> = _hasMultipleLayout
    @JvmField internal val _crossAxisCount: MutableLiveData<Int> = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    // LiveData to observe the current wall layout config
    val crossAxisCount: LiveData<Int> = _crossAxisCount

    /**
     * Starts at the default rather than at `nextLayout`. It is refreshed only in
     * `switchWallLayout`.
     */
    @JvmField internal val _nextWallLayout = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    val nextWallLayout: LiveData<Int> = _nextWallLayout

    /**
     * Keeps the latest search job so that a newer search can cancel it.
     */
    private var searchJob: Job? = null

    // Debounced search text, searched only from 2 characters on or when cleared
    private val _lastSearchTextParams = _lastSearchText
        .filter { (it?.length ?: 0) >= 2 || (it?.length ?: 0) == 0 }
        .debounce(250)
        .distinctUntilChanged()
        .transformLatest<String?, Unit> { value ->
            internalSearch(value)
        }

    /**
     * Provide the AT Internet tagger when needed
     */
    val tagger: AtInternetTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AtInternetTracker>() }

    /**
     *  Compute the next layout for the wall
     *  This function depends on the tablet or not configuration of the device
     */
    val nextLayout: Int
        get() = WallLayouts.getNextWallLayout(params.baseType, _crossAxisCount.value ?: DEFAULT_CROSS_AXIS_COUNT, isTablet)

    init {
        // Evaluated once, at construction. For example, a web radio list of 18 entries hides
        // search and 19 shows it.
        _shouldShowSearch.value = params is WebRadioWallStaticParams && params.list.size > THRESHOLD_RADIO_SEARCH
        viewModelScope.launch(Dispatchers.Default) {
            // The preference is collected on Dispatchers.Default. The collector receives this view
            // model.
            dataStoreRepository.readWallLayoutUserPref().collect(WallLayoutCollector(this@WallViewModel))
        }
        // Collecting with no action is what runs the search pipeline. Its `transformLatest` emits
        // nothing; the work happens in `internalSearch`.
        viewModelScope.launch { _lastSearchTextParams.collect() }
    }

    private fun internalSearch(searchText: String?) {
        val currentState = wallStateFlow.value
        if (currentState is AppState) return
        // Only web radio walls search. Search text on any other wall type changes nothing.
        if (params is WebRadioWallStaticParams) {
            // `internalSearch` returns as soon as the job is launched, so `transformLatest` cannot
            // cancel the search itself. Cancelling here keeps an older result from being applied
            // after a newer one.
            searchJob?.cancel()
            searchJob = viewModelScope.launch(Dispatchers.Default) {
                val searchList = RadioSearch.localSearch(
                    searchText = searchText,
                    source = (params as WebRadioWallStaticParams).list,
                )
                // The results, the search text and the view model go to WallListBuilder, which
                // runs on the Main dispatcher.
                withContext(Dispatchers.Main, WallListBuilder(this@WallViewModel, searchText, searchList, null) as suspend CoroutineScope.() -> Any?)
            }
        }
    }

    /**
     *  @param searchText The search text to search in the wall
     *  Notes that this search is NOT AN AT INTERNET SEARCH
     */
    fun search(searchText: String?) {
        // Setting an equal value again emits nothing, because a StateFlow skips values equal to
        // the current one.
        _lastSearchText.value = searchText
    }

    fun sendTagScreen(schemeName: String?) {
        // The first call resolves the tracker from Koin.
        tagger.sendScreenWall(schemeName)
    }

    /**
     * Switch and save the next layout for the wall
     */
    fun switchWallLayout() {
        // Read before `_crossAxisCount` changes, so the tag event gets the old value.
        val currentLayout = _crossAxisCount.value ?: DEFAULT_CROSS_AXIS_COUNT
        val nextLayout = this.nextLayout
        // The preference is saved only when this wall type has more than one layout, but the rest
        // of the switch happens either way.
        if (WallLayouts.hasMultipleWallLayout(params.baseType, isTablet)) dataStoreRepository.saveWallLayoutUserPref(nextLayout)
        // Replaces the state with the full cell list and leaves AppState. A search started
        // afterwards is therefore not skipped.
        wallStateFlow.value = SearchUiState.WallUiStateSuccess(WallStaticSearch(search = _lastSearchText.value, wall = getWallCellList(params)))
        // Calls `internalSearch` directly and skips the pipeline, so even a one-character text is
        // searched here.
        if (!_lastSearchText.value.isNullOrEmpty()) internalSearch(_lastSearchText.value)

        tagger.sendEventOnWallSwitchLayout(currentLayout, nextLayout)

        _crossAxisCount.value = nextLayout
        // Computed after `_crossAxisCount` is updated, so it gives the layout that follows the new
        // one.
        _nextWallLayout.value = this.nextLayout
    }

    companion object {
        /**
         * The default cross axis count value is 1
         */
        const val DEFAULT_CROSS_AXIS_COUNT: Int = 1
        /**
         * A web radio wall shows search only when its list has more entries than this.
         */
        const val THRESHOLD_RADIO_SEARCH: Int = 18

        /**
         * Build the wall cell list based on the wall static params type
         *
         * @param params The wall static params to retrieve screen type from
         * @return The wall cell list
         */
        fun getWallCellList(params: WallStaticParams): List<WallCell> {
            // Eight params types build cells from their own list. Any other type gives an empty
            // list.
            return when (params) {
                is WebRadioWallStaticParams -> WallItemBuilder.build(params.list)
                is WebRadioCategoryWallStaticParams -> WallItemBuilder.build(params.list)
                is PodcastWallStaticParams -> WallItemBuilder.build(params.list)
                is PodcastCategoryWallStaticParams -> WallItemBuilder.build(params.list)
                is PodcastCollectionWallStaticParams -> WallItemBuilder.build(params.list)
                is PublisherWallStaticParams -> WallItemBuilder.build(params.list)
                is ReplayWallStaticParams -> WallItemBuilder.build(params.list)
                is EpisodeWallStaticParams -> WallItemBuilder.build(params.list)
                else -> emptyList()
            }
        }
    }
}
