package app.wall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.core.WallLayouts
import app.datastore.AppPreferences
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.WallRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The podcast wall: its result (loaded by loadWall in WallLoader.kt for the stored location) and
 * the column count the user picked, applied by WallLayoutUpdater.
 */
class PodcastWallViewModel(
    internal val apiClient: ApiService,
    internal val optionsProvider: WallRequest,
    @JvmField internal val isTablet: Boolean,
    internal val geolocRepository: AppPreferences,
    internal val authProvider: AuthSession,
) : ViewModel(), KoinComponent {

    @JvmField internal val hasMultipleLayoutMutable = MutableLiveData(false)
    @JvmField internal val crossAxisCountMutable = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    @JvmField internal val nextWallLayoutMutable = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    @JvmField internal val uiState = MutableLiveData<SearchUiState>(AppState)

    private val tagger: AtInternetTracker by inject()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            geolocRepository.readWallLayoutUserPref().collect { layout ->
                withContext(Dispatchers.Main, WallLayoutUpdater(this@PodcastWallViewModel, layout, null) as suspend CoroutineScope.() -> Any?)
            }
        }
        loadWall()
    }

    fun computeNextWallLayout(): Int =
        WallLayouts.getNextWallLayout("Podcast", crossAxisCountMutable.value ?: DEFAULT_CROSS_AXIS_COUNT, isTablet)

    fun loadWall() {
        uiState.value = AppState
        viewModelScope.launch(Dispatchers.Default) { app.wall.loadWall(this@PodcastWallViewModel) }
    }

    /**
     * Switches to the next layout: it is saved when the podcast wall has several layouts on this
     * kind of device, and the switch is tagged with the old and the new column count.
     */
    fun switchWallLayout() {
        val nextLayout = computeNextWallLayout()
        if (WallLayouts.hasMultipleWallLayout("Podcast", isTablet)) {
            geolocRepository.saveWallLayoutUserPref(nextLayout)
        }
        tagger.sendEventOnWallSwitchLayout(crossAxisCountMutable.value ?: DEFAULT_CROSS_AXIS_COUNT, nextLayout)
        crossAxisCountMutable.value = nextLayout
        nextWallLayoutMutable.value = computeNextWallLayout()
    }

    fun sendTagScreen(screenName: String?) {
        tagger.sendScreenWall(screenName)
    }

    companion object {
        const val DEFAULT_CROSS_AXIS_COUNT = 1
    }
}
