/*
 * Loads the episode wall from the API and exposes the result, together with the wall's column
 * layout, as LiveData for the screen. On construction it subscribes to the saved layout preference
 * on the main thread and starts the first load. loadWall resets the state to AppState, fetches the
 * wall off the main thread, turns the HTTP response into a Success or a Failure, and posts that
 * back on Main. switchWallLayout moves the column count on to the next layout, saves it and tags
 * the change. crossAxisCountState is written both by the preference collector and by
 * switchWallLayout, and the next layout is always derived from its current value.
 */
package app.wall

import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.api.Success
import app.datastore.AppPreferences
import app.core.WallLayouts
import app.auth.AuthSession
import app.main.SheetValue
import app.search.ui.AppState
import app.analytics2.AtInternetTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EpisodeWallViewModel(
    private val service: ApiService,
    private val request: WallRequest,
    private val isTablet: Boolean,
    private val dataStoreRepository: AppPreferences,
    private val sessionStateManager: AuthSession
) : ViewModel(), KoinComponent {

    companion object {
        /**
         * Column count used whenever crossAxisCountState holds no value.
         */
        const val DEFAULT_CROSS_AXIS_COUNT = 1
    }

    private val hasMultipleLayoutState = MutableLiveData(false)
    private val crossAxisCountState = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)
    private val nextWallLayoutState = MutableLiveData(DEFAULT_CROSS_AXIS_COUNT)

    /**
     * Holds AppState until a load finishes, then the Success or Failure from loadWall; it is typed
     * Any so that both kinds of value fit.
     */
    private val wallStateFlow = MutableLiveData<Any>(AppState)

    val hasMultipleLayout: LiveData<Boolean> = hasMultipleLayoutState
    val crossAxisCount: LiveData<Int> = crossAxisCountState
    val nextWallLayout: LiveData<Int> = nextWallLayoutState
    val state: LiveData<Any> = wallStateFlow

    /** Whether the wall's bottom sheet is open; set by the screen that shows the sheet. */
    val sheetValue = MutableLiveData(SheetValue.Collapsed)

    /**
     * Resolved lazily from Koin, so the tracker is fetched only when an event is first sent.
     */
    private val tagger: AtInternetTracker by inject()

    init {

        // Every stored preference emission overwrites the column count, so a value saved by
        // switchWallLayout also comes back through this collector.
        viewModelScope.launch(Dispatchers.Main) {
            dataStoreRepository.readWallLayoutUserPref().collect { crossAxisCount ->
                hasMultipleLayoutState.value = WallLayouts.hasMultipleWallLayout("Episode", isTablet)
                crossAxisCountState.value = crossAxisCount
                // Must run after crossAxisCountState is set, because computeNextWallLayout reads
                // that value.
                nextWallLayoutState.value = computeNextWallLayout()
            }
        }

        // Runs once at construction; the screen can call loadWall again to reload.
        loadWall()
    }

    private fun computeNextWallLayout(): Int {
        // The result depends only on the current column count and the device type, and falls back
        // to 1 column when no count is set yet.
        return WallLayouts.getNextWallLayout(
            "Episode",
            crossAxisCountState.value ?: DEFAULT_CROSS_AXIS_COUNT,
            isTablet
        )
    }

    fun loadWall() {
        // Reset before the request starts, so observers see AppState until the new result is
        // posted.
        wallStateFlow.value = AppState
        CoroutineScope(Dispatchers.Default).launch {
            val result = try {
                val wall = withContext(Dispatchers.Default) {
                    service.repository.api.getEpisodesWall(
                        request.optionsParams,
                        sessionStateManager.getAuthBearer()
                    )
                }
                val raw = wall.raw()
                // A response outside the 2xx range becomes a Failure carrying the HTTP code and
                // message.
                if (!raw.isSuccessful) withContext(Dispatchers.Default) {
                    Failure(
                        ErrorResponse(
                            exception = null,
                            status = wall.code(),
                            reason = wall.message()
                        )
                    )
                } else when {
                    // Write requests are answered without reading a wall body
                    raw.request.method == "DELETE" || raw.request.method == "POST" -> {
                        Success(Unit as ApiWall<Episode>)
                    }
                    // A 204 response has no body, so ResponseHelper builds one from the response;
                    // if it returns null, the result is a Failure with the reason "Unhandled
                    // 204!".
                    raw.code == 204 -> {
                        val body = ResponseHelper.buildEmptyResponse(wall)
                        if (body != null) {
                            Success(body)
                        } else {
                            Failure(
                                ErrorResponse(
                                    exception = null,
                                    status = raw.code,
                                    reason = "Unhandled 204!"
                                )
                            )
                        }
                    }
                    else -> {
                        // A null body becomes a Failure with the reason "Empty body!"; a
                        // Resolvable body is resolved with an empty list before it is wrapped.
                        wall.body()?.let { body ->
                            if (body is Resolvable) {
                                body.resolve(emptyList())
                            }
                            Success(body)
                        } ?: Failure(
                            ErrorResponse(
                                exception = null,
                                status = raw.code,
                                reason = "Empty body!"
                            )
                        )
                    }
                }
            } catch (ex: Exception) {
                // Any exception from the call or from the mapping becomes a Failure with status 0;
                // a null message is recorded as the text "null".
                Failure(
                    ErrorResponse(
                        exception = ex,
                        status = 0,
                        reason = ex.message.toString()
                    )
                )
            }

            // LiveData.value may only be set on the main thread, hence the switch back to Main.
            withContext(Dispatchers.Main) {
                wallStateFlow.value = result
            }
        }
    }

    fun switchWallLayout() {
        // Computed before the count changes, so this is the layout being switched to.
        val nextWallLayout = computeNextWallLayout()
        // The new layout is saved only when the episode wall offers more than one layout on this
        // device.
        if (WallLayouts.hasMultipleWallLayout("Episode", isTablet)) {
            dataStoreRepository.saveWallLayoutUserPref(nextWallLayout)
        }
        // Reports the old column count and the new layout.
        tagger.sendEventOnWallSwitchLayout(
            crossAxisCountState.value ?: DEFAULT_CROSS_AXIS_COUNT,
            nextWallLayout
        )
        // Set directly so the UI updates without waiting for the saved preference to be emitted;
        // the collector may then write the same value again.
        crossAxisCountState.value = nextWallLayout
        // Recomputed from the new count so that the next switch goes one step further.
        nextWallLayoutState.value = computeNextWallLayout()
    }

    fun sendTagScreen(screenName: String) {
        tagger.sendScreenWall(screenName)
    }

}
