/*
 * Holds the Mixtape wall screen's state: the wall load result and the grid column count the user
 * picked. A stored layout preference is collected for the ViewModel's life and republished
 * together with the layout after it and whether switching is offered. Meanwhile loadWall fetches
 * the wall through MixtapeWallCall and posts each state it reports. switchWallLayout advances the
 * column count, saves it when switching is offered, and logs the change.
 */
package app.wall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.core.WallLayouts
import app.datastore.AppPreferences
import fr.zenrevan.nrjnetwork.api.ApiService
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.model.WallRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class MixtapeWallViewModel (
    private val service: ApiService,
    private val request: WallRequest,
    private val isTablet: Boolean,
    private val dataStoreRepository: AppPreferences,
    private val sessionStateManager: AuthSession
) : ViewModel(), KoinComponent {

    /**
     * Whether the layout toggle is offered; it is refreshed from WallLayouts each time the
     * preference flow emits.
     */
    private val _hasMultipleLayout = MutableLiveData(false)
    val hasMultipleLayout: LiveData<Boolean> = _hasMultipleLayout

    private val _crossAxisCount = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    val crossAxisCount: LiveData<Int> = _crossAxisCount

    /**
     * The column count a switch would move to, which the screen shows on the toggle button; it is
     * always derived from the current count.
     */
    private val _nextWallLayout = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    val nextWallLayout: LiveData<Int> = _nextWallLayout

    private val _state = MutableLiveData<SearchUiState>(AppState)
    val state: LiveData<SearchUiState> = _state

    val tagger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AtInternetTracker>() }

    init {
        // This runs off the main thread, so every update below goes through postValue.
        viewModelScope.launch(Dispatchers.Default) {
            dataStoreRepository.readWallLayoutUserPref().collect { layout ->
                _hasMultipleLayout.postValue(WallLayouts.hasMultipleWallLayout("Mixtape", isTablet))
                _crossAxisCount.postValue(layout)
                _nextWallLayout.postValue(WallLayouts.getNextWallLayout("Mixtape", layout, isTablet))
            }
        }
        loadWall()
    }

    private fun getNextWallLayout(): Int =
        WallLayouts.getNextWallLayout(
            "Mixtape",
            crossAxisCount.value ?: 1,
            isTablet
        )

    fun loadWall() {
        // Set synchronously so observers see the loading state before the request starts; the call
        // then posts its results from a background thread.
        _state.value = AppState
        CoroutineScope(Dispatchers.Default).launch {
            MixtapeWallCall(
                service,
                sessionStateManager,
                request,
                AuthenticateStrategy.AuthenticateWhenUserIsLoggedIn(),
            ).tryCall { _state.postValue(it) }
        }
    }

    fun sendTagScreen(screenName: String) = tagger.sendScreenWall(screenName)

    fun switchWallLayout() {
        // Computed from the count before the switch: if the count is 2 and WallLayouts gives 3,
        // then 3 is saved and the event logs 2 to 3.
        val tempNextLayout = getNextWallLayout()
        if (WallLayouts.hasMultipleWallLayout("Mixtape", isTablet))
            dataStoreRepository.saveWallLayoutUserPref(tempNextLayout)
        tagger.sendEventOnWallSwitchLayout(crossAxisCount.value ?: 1, tempNextLayout)
        _crossAxisCount.value = tempNextLayout
        // This must follow the assignment above, because getNextWallLayout reads crossAxisCount
        // and so yields the layout after the new count.
        _nextWallLayout.value = getNextWallLayout()
    }

    companion object { const val DEFAULT_CROSS_AXIS_COUNT = 1 }
}
