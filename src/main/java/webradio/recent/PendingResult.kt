package webradio.recent

import androidx.lifecycle.LiveData
import app.alarm.WallStaticParams
import app.auth.AuthSession
import app.core.RadioSearch
import app.core.WallLayouts
import app.datastore.AppPreferences
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import app.wall.WallItemBuilder
import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The recently listened web radios wall: the radios stored on this device, newest first and cut
 * to the configured limit, filtered by the search text and laid out in the user's saved column
 * count. Registered in Koin as RecentWebradioStore; [params] comes from the caller.
 */
class PendingResult(
    private val params: WallStaticParams,
    private val isTablet: Boolean,
    val wallLayoutPreferences: AppPreferences,
    getRecentlyListenedWebRadios: GetRecentlyListenedWebRadiosUseCase,
    authSession: AuthSession,
) {
    private val stations = MutableStateFlow<List<WebRadio>>(emptyList())
    private val _uiState = MutableStateFlow(WebRadioRecentlyListenedUiState(isLoading = true))
    val uiState: StateFlow<WebRadioRecentlyListenedUiState> = _uiState.asStateFlow()

    /** False until the stored radios are read once. */
    val isRefreshedFlow = MutableStateFlow(false)

    val currentUserFlow: LiveData<Boolean> = authSession.loggedFlow

    /** Each list of stored radios replaces the shown one and marks the wall as refreshed. */
    val refreshTriggerFlow: Flow<List<WebRadio>> = getRecentlyListenedWebRadios().onEach {
        stations.value = it
        isRefreshedFlow.value = true
    }

    /** True when the saved layout gives a single column on this device. */
    fun isListLayoutFlow(): Flow<Boolean> =
        wallLayoutPreferences.readWallLayoutUserPref().map { WallLayouts.getWallLayout(params.baseType, it, isTablet) == 1 }

    fun buildUiState(wallLayout: Int, isListLayout: Boolean, isRefreshed: Boolean, currentUser: Boolean?): WebRadioRecentlyListenedUiState {
        val crossAxisCount = if (isListLayout) 1 else WallLayouts.getWallLayout(params.baseType, wallLayout, isTablet)
        return WebRadioRecentlyListenedUiState(
            isLoading = !isRefreshed,
            searchQuery = _uiState.value.searchQuery,
            shouldShowSearch = stations.value.size > THRESHOLD_RADIO_SEARCH,
            hasMultipleLayout = WallLayouts.hasMultipleWallLayout(params.baseType, isTablet),
            crossAxisCount = crossAxisCount,
            nextWallLayout = WallLayouts.getNextWallLayout(params.baseType, crossAxisCount, isTablet),
            isUserLogged = currentUser ?: false,
        )
    }

    /** Publishes [state] with the cells of the stored radios that match its search text. */
    fun getRecentlyListenedStations(state: WebRadioRecentlyListenedUiState) {
        val found = RadioSearch.localSearch(state.searchQuery, stations.value)
        _uiState.value = state.copy(wallCells = WallItemBuilder.build(found))
    }

    fun search(query: String?) {
        getRecentlyListenedStations(_uiState.value.copy(searchQuery = query))
    }

    /** Saves the next column count; the layout flows then rebuild the state. */
    fun switchWallLayout() {
        wallLayoutPreferences.saveWallLayoutUserPref(_uiState.value.nextWallLayout)
    }

    companion object {
        // As on the other web radio walls
        const val THRESHOLD_RADIO_SEARCH = 18
    }
}
