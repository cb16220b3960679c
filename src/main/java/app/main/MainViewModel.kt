package app.main

import app.podcast.detail.PodcastDetailContent
import android.content.Context
import android.content.Intent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.core.ShareHelper
import app.popup.PopupState.DeleteEpisodeWarning
import app.radio.ui.ContentState
import app.theme.BrandDefaults
import fr.zenrevan.nrj.R
import fr.zenrevan.nrj.player.PlaybackController
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.WebRadio
import app.cast2.PlayerViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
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
    private val context: Context by inject()
    private val playbackController: PlaybackController by inject()
    private val authSession: AuthSession by inject()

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

    /** The app's brand, the default brand while the configuration names none. */
    val customerBrand: LiveData<Brand> = currentBrand.map { it ?: BrandDefaults.defaultBrand }

    /** The player bar shows while the audio service runs a player. */
    val isPlayerVisible: LiveData<Boolean> get() = playbackController.audioPlayerRunning

    /** True while a user is logged in. */
    val loggedState: LiveData<Boolean> get() = authSession.loggedFlow

    /** The colour of an episode card that has been played through. */
    val episodeCardColor: LiveData<Color> = MutableLiveData(AppColors.episodeCardDefault)

    /** The colour of an episode's state label (new, in progress, played). */
    val stateLabelColorLive: LiveData<Color> = MutableLiveData(AppColors.stateLabel)

    /** The background of the library's lists. */
    val backgroundColor: LiveData<Color> = MutableLiveData(AppColors.background)

    /** True while the screen shows edge to edge, without a status bar to clear. */
    val isFullscreen: LiveData<Boolean> = MutableLiveData(false)

    /** Whether the explorer shows its tab bar above its content. */
    val showTabBar: LiveData<Boolean> = MutableLiveData(false)

    /** Whether the screens show their header notice (else they lay out compact). */
    val showHeader: LiveData<Boolean> = MutableLiveData(true)

    /** Whether the podcast tab shows the banner of content not available in the user's country. */
    val displayCountryBanner: LiveData<Boolean> = MutableLiveData(true)

    /** Whether the player bar is hidden (it slides out while true). */
    val barHidden: LiveData<Boolean> = MutableLiveData(false)

    /** The text of the search field, kept while the search screen is left. */
    val liveSearchState: LiveData<String?> = MutableLiveData(null)

    private val _showSnackbar = MutableLiveData(false)
    private var snackbarJob: Job? = null

    /** True while the snackbar above the player bar shows. */
    val showSnackbar: LiveData<Boolean> = _showSnackbar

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

    /** Loads the app configuration again; the search screen asks for it on each resume. */
    fun fetchFeeds() {
        viewModelScope.launch {
            runCatching { apiService.getAppConfiguration(false) }
                .onSuccess { _config.value = it }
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

    fun showPodcastActionBottomSheet(item: Podcast) = showBottomSheet(SheetContentType.PodcastActions(item))

    fun showWebradioActionBottomSheet(wr: WebRadio) = showBottomSheet(SheetContentType.WebRadioActions(wr))

    /** [isHistory]: the episode was opened from the listening history. */
    fun showEpisodeActionBottomSheet(item: Episode, isHistory: Boolean = false) =
        showBottomSheet(SheetContentType.EpisodeActions(item, isHistory))

    fun showRadioShowActionBottomSheet(item: RadioShow) = showBottomSheet(SheetContentType.RadioShowActions(item))

    fun showMixtapeActionBottomSheet(item: Mixtape) = showBottomSheet(SheetContentType.MixtapeActions(item))

    fun showTimerActionBottomSheet() = showBottomSheet(SheetContentType.Timer)

    fun showChromecastActionBottomSheet() = showBottomSheet(SheetContentType.Chromecast)

    fun showSearchSortActionBottomSheet() = showBottomSheet(SheetContentType.SearchSort)

    fun showSearchPeriodActionBottomSheet() = showBottomSheet(SheetContentType.SearchPeriod)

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

    /** Opens the detail of [episode]: an episode has no page of its own, so its podcast's. */
    fun openEpisode(episode: Episode) {
        navigateTo(NavRoutes.buildPodcastDetailRoute(episode.podcastRef.id))
    }

    /** Opens the detail of the podcast with id [podcastId]. */
    fun openPodcast(podcastId: String) {
        podcastId.toIntOrNull()?.let { navigateTo(NavRoutes.buildPodcastDetailRoute(it)) }
    }

    /** Opens [radioShow]'s page through [navigator], closing the action sheet it was asked from. */
    fun openRadioShow(navigator: Navigator?, radioShow: RadioShow, playerViewModel: PlayerViewModel) {
        hideBottomSheet()
        playerViewModel.minimizePlayer()
        navigator?.navigateTo(NavRoutes.buildRadioShowDetailRoute(radioShow.id))
    }

    /** Asks to delete [episode]'s download, closing the action sheet it was asked from. */
    fun removeEpisode(navigator: Navigator?, episode: Episode, playerViewModel: PlayerViewModel) {
        hideBottomSheet()
        showDialog(DeleteEpisodeWarning(episode))
    }

    /** Shares [episode] as [brand] (nothing while no brand is known). */
    fun shareEpisode(context: Context, brand: Brand?, episode: Episode) {
        ShareHelper.shareItem(context, brand ?: return, episode)
    }

    fun sharePodcast(podcast: PodcastDetail) = share(podcast)

    fun shareRadioShow(state: ContentState) = share(state.radioShowDetail)

    /** The share chooser for [item], started from the application (nothing while no brand is known). */
    private fun share(item: Any) {
        val brand = currentBrand.value ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, ShareHelper.getShareTitle(context, brand, item))
            .putExtra(
                Intent.EXTRA_TEXT,
                ShareHelper.buildShareUrlFromContent(context.getString(R.string.host_share_url), SHARE_STATION_ID, item)
            )
        context.startActivity(Intent.createChooser(intent, "ShareWith").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A downloaded file was removed: the snackbar tells so for a while. */
    fun audioRemoved() {
        _showSnackbar.value = true
        snackbarJob?.cancel()
        snackbarJob = viewModelScope.launch {
            delay(SNACKBAR_DURATION_MS)
            _showSnackbar.value = false
        }
    }

    /** The session can't be used any more: the user is shown the invitation to sign in again. */
    fun showAlert() = navigateTo(NavRoutes.UserConnectionLibrary)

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

    /** Brand selector click: [brandId] is the current brand's analytic id, [brandIdSelected] the chosen one's. */
    fun sendEventBrandSelector(brandId: String?, brandIdSelected: String?) {
        tracker.sendEventOnClickBrandSelector(brandId, brandIdSelected)
    }

    /** Points the analytics at the site [siteId] (a null id keeps the current one). */
    fun changeConfiguration(siteId: Int?) {
        tracker.changeConfiguration(siteId)
    }

    /** Makes the configuration's brand at [index] the app's brand ([currentBrand]). */
    fun selectBrand(index: Int) {
        val config = _config.value ?: return
        val brand = config.brands[index]
        _config.value = config.copy(appBrand = config.appBrand.copy(id = brand.id))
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

    /** An episode card's download button: the episode's action sheet, which holds its download row. */
    fun downloadEpisode(episode: Episode) = showEpisodeActionBottomSheet(episode)

    /** An episode's play on its podcast's page: the episode's action sheet, which offers to play or resume it. */
    fun showResumeOrStartConfirmation(episode: Episode) = showEpisodeActionBottomSheet(episode)

    /** The podcast page's play: a content that needs an account asks a user who is not logged in to connect. */
    fun connect(content: PodcastDetailContent) {
        if (!content.isLogged) showAlert()
    }

    /** The podcast page's open-episode: the newest episode's action sheet. */
    fun openWeb(content: PodcastDetailContent) {
        content.episodes.firstOrNull()?.let { showEpisodeActionBottomSheet(it) }
    }

    companion object {
        /** The station id of share links, as [ShareHelper.shareItem] sends it. */
        private const val SHARE_STATION_ID = 2
        private const val SNACKBAR_DURATION_MS = 4000L
    }
}
