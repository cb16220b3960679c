package app.main

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.alarm.NavRoutes
import app.analytics2.AtInternetTracker
import app.popup.None
import app.popup.PopupState
import app.search.ui.SheetContentType
import app.theme.AppColors
import app.theme.defaultNavigateTo
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.AppConfiguration
import fr.zenrevan.nrjnetwork.model.AppFeatureFlags
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.getColor
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * State of the main screen shared by its parts: the action bottom sheet, the popups, the status
 * bar colour, routes asked for from outside the navigation graph, and the tab bar's analytics.
 */
class MainViewModel(
    private val tracker: AtInternetTracker,
) : ViewModel(), KoinComponent {

    private val apiService: ApiService by inject()

    private val _actionSheetState = MutableLiveData(DialogActionLambda(SheetContentType.None, SheetVisibility.Hide))
    val actionSheetState: LiveData<DialogActionLambda> = _actionSheetState

    private val _sheetVisibility = MutableLiveData(false)
    val sheetVisibility: LiveData<Boolean> = _sheetVisibility

    private val _statusBarColor = MutableLiveData(Color.Transparent)
    val statusBarColor: LiveData<Color> = _statusBarColor

    private val _navigateTo = MutableLiveData(defaultNavigateTo)
    val navigateTo: LiveData<String> = _navigateTo

    private val _popupState = MutableLiveData<PopupState>(None)
    val popupState: LiveData<PopupState> = _popupState

    /** The app configuration; null until it has loaded. */
    private val _config = MutableLiveData<AppConfiguration?>(null)
    val config: LiveData<AppConfiguration?> = _config

    /** The feature flags of the app configuration; null until a configuration sets them. */
    val featureFlags: LiveData<AppFeatureFlags?> = _config.map { it?.featureFlags }

    /** The app's brand: the configuration's brand list entry that its app brand names. */
    val currentBrand: LiveData<Brand?> = _config.map { config ->
        config?.brands?.firstOrNull { it.id == config.appBrand.id }
    }

    /** The brand's own colour, the default accent while no brand colour is known. */
    val accentColor: LiveData<Color> = currentBrand.map { brand ->
        brand?.primaryColor?.getColor() ?: AppColors.DefaultAccent
    }

    private val _isLoading = MutableLiveData(true)
    /** True while the app configuration loads. */
    val isLoading: LiveData<Boolean> = _isLoading

    init {
        viewModelScope.launch {
            runCatching { apiService.getAppConfiguration(false) }
                .onSuccess { _config.value = it }
            _isLoading.value = false
        }
    }

    /** The colour of play buttons at rest. */
    val idlColor: LiveData<Color> = MutableLiveData(AppColors.defaultColor)

    /** The tab the root graph opens on. */
    fun getStartDestinationNavHost(): String = NavRoutes.WebRadio

    /**
     * A swipe or tap may only close the sheet: closing it also clears its content; opening goes
     * through [actionSheetState].
     */
    @OptIn(ExperimentalMaterialApi::class)
    fun onSheetChange(value: ModalBottomSheetValue): Boolean {
        if (value == ModalBottomSheetValue.Hidden) {
            hideBottomSheet()
            return true
        }
        return _actionSheetState.value?.mode == SheetVisibility.Show
    }

    fun showBottomSheet(type: SheetContentType) {
        _actionSheetState.value = DialogActionLambda(type, SheetVisibility.Show)
        _sheetVisibility.value = true
    }

    /** Closes the action sheet, whatever it shows. */
    fun cancelAction() {
        hideBottomSheet()
    }

    fun hideBottomSheet() {
        _actionSheetState.value = DialogActionLambda(SheetContentType.None, SheetVisibility.Hide)
        _sheetVisibility.value = false
    }

    fun setStatusBarColor(color: Color) {
        _statusBarColor.value = color
    }

    /** Asks the main screen to open [route]; it calls [onNavigated] once it has. */
    fun navigateTo(route: String) {
        _navigateTo.value = route
    }

    fun onNavigated() {
        _navigateTo.value = defaultNavigateTo
    }

    fun showDialog(popup: PopupState) {
        _popupState.value = popup
    }

    fun hideDialog() {
        _popupState.value = None
    }

    fun dismiss() {
        hideDialog()
    }

    /** Tab bar click: [currentTab] is the tab shown before the click, [clickedTab] the clicked one. */
    fun sendEventTabBar(currentTab: String, clickedTab: String) {
        tracker.sendEventOnClickTabBar(currentTab, clickedTab)
    }

    /** Sends the screen tag of the tab at [route]. */
    fun trackTabOpen(route: String) {
        when (route) {
            NavRoutes.WebRadio -> tracker.sendScreenHomeWebRadio(null)
            NavRoutes.Podcasts -> tracker.sendScreenHomePodcast(null)
            NavRoutes.Direct -> tracker.sendScreenHomeDirect(null)
            NavRoutes.Explorer -> tracker.sendScreenHomeExplorer()
            NavRoutes.Library -> tracker.sendScreenHomeLibrary(NavRoutes.Library)
        }
    }
}
