/*
 * Runs many UI callbacks through one function object. The integer actionType picks a branch of
 * invoke, and each branch casts the four untyped params to the types it needs. The secondary
 * constructors take typed arguments in a natural order and move them into the param slots their
 * branches read. Most branches hide the keyboard or clear focus, send an analytics event through a
 * view model or InteractionHandler, and then show a detail, a bottom sheet, a share sheet or a
 * navigation target. Values held in MutableState are read when invoke runs, not when the object is
 * built.
 */
package app.dispatch2

import android.app.Activity
import android.content.Context
import android.location.Location
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.work.ForegroundInfo
import androidx.work.impl.utils.WorkForegroundUpdater
import app.alarm.MenuEntry
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.alarm.getCurrentTabRoute
import app.cast2.PlayerViewModel
import app.core.ShareHelper
import podcast.PodcastStatusUpdater
import app.main.MainViewModel
import app.resume.ResumePointRepository
import app.search.ui.SearchViewModel
import app.renderable.RenderableSectionCollectionRow as SectionCollectionRow
import app.startup.StartUpViewModel
import app.ui.actions.WallCellEpisode
import app.ui.actions.DefaultLambda
import app.ui.actions.WallCellPodcast
import app.ui.actions.WallCellReplay
import app.ui.actions.WebRadioCell
import app.wall.render.InteractionHandler
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrjnetwork.model.Bookmarks
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.LiveRadioShow
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import fr.zenrevan.nrjnetwork.model.WebRadio
import java.util.UUID

/**
 * Shared click and state callbacks; [actionType] selects the action and
 * the four params hold the values it captured.
 */
class ActionLambda(
    @JvmField val param1: Any?,
    @JvmField val param2: Any?,
    @JvmField val param3: Any?,
    @JvmField val param4: Any?,
    @JvmField val actionType: Int
) : () -> Any? {

    /**
     * Swaps the last two typed arguments so that the item lands in param3 and the
     * InteractionHandler in param4, the layout that branches 1 and 2 read. For example, (keyboard,
     * viewModel, handler, item, 2) stores param3 = item and param4 = handler.
     */
    constructor(softwareKeyboardController: SoftwareKeyboardController?, searchViewModel: Any?, interactionHandler: InteractionHandler?, item: Any?, actionType: Int) : this(softwareKeyboardController, searchViewModel, item, interactionHandler, actionType)

    /**
     * Reorders its arguments to (keyboard, brand state, cell, handler), the layout read by
     * branches 5, 7 and 9: brand state in param2 and the cell in param3.
     */
    constructor(softwareKeyboardController: SoftwareKeyboardController?, interactionHandler: InteractionHandler?, brandState: MutableState<Brand?>?, cell: DefaultLambda?, actionType: Int) : this(softwareKeyboardController, brandState, cell, interactionHandler, actionType)

    /**
     * Fixes actionType at 29. No branch matches 29, so invoke falls to else, which reads brand
     * state from param1, the row from param2, the collection from param3 and the handler from
     * param4.
     */
    constructor(interactionHandler: InteractionHandler?, brandState: MutableState<Brand?>?, row: SectionCollectionRow?, collection: PodcastCollection?) : this(brandState, row, collection, interactionHandler, 29)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // A param of the wrong type throws ClassCastException only when invoke runs, not at
        // construction. Most branches return Unit. Code 11 returns null; codes 12, 16 and 20
        // return a Boolean; code 28 returns a new BottomDrawerState built from the four params.
        // Callers of those codes use the result.
        return when (actionType) {
            // Auto-completion entry clicked
            0 -> {
                // Focus is cleared before the event and the detail, so the search field no longer
                // holds focus when the detail opens.
                val focusManager = param1 as FocusManager
                focusManager.clearFocus()
                val item = param3 as SearchAutoCompleteRenderable
                val text = item.searchAutoComplete.text
                (param2 as SearchViewModel).sendEventOnClickAutoCompletion(text)
                (param4 as InteractionHandler).showDetail(item.searchAutoComplete)
                Unit
            }

            // Marketing banner search result clicked
            1 -> {
                // A null controller only skips hiding the keyboard; the event and the activity
                // launch still run.
                val softwareKeyboardController = param1 as SoftwareKeyboardController?
                softwareKeyboardController?.hide()
                val content = param3 as MarketingBannerContent
                val bannerType = content.getMarketingBanner().type
                val banner = content.getMarketingBanner()
                // A banner without an analyticId is reported with an empty string, together with
                // its type and the false flag.
                val analyticId = banner.analyticId ?: ""
                (param2 as SearchViewModel).sendEventOnClickSearchResult(bannerType, false, analyticId)
                // param4 must be a Context. The launch passes the banner name, its url (or an
                // empty string when url is null) and its webViewAuth value.
                WebViewActivity.launch(param4 as Context, banner.name, banner.url.orEmpty(), banner.webViewAuth)
                Unit
            }

            // Web radio search result sub action
            2 -> {
                val softwareKeyboardController = param1 as SoftwareKeyboardController?
                softwareKeyboardController?.hide()
                (param2 as SearchViewModel).sendEventOnClickSearchSubAction()
                // Only the WebRadio wrapped by the search item reaches the bottom sheet.
                val webRadio = (param3 as WebRadioSearchItem).webRadio
                (param4 as InteractionHandler).showBottomSheetActions(webRadio)
                Unit
            }

            // Suggestion clicked
            3 -> {
                // Same flow as branch 0, but the SuggestionItem's suggestion is both the event
                // payload and the detail target.
                val focusOrContext = param1 as FocusManager
                focusOrContext.clearFocus()
                val item = param3 as SuggestionItem
                (param2 as SearchViewModel).sendEventOnClickSuggestion(item.suggestion)
                (param4 as InteractionHandler).showDetail(item.suggestion)
                Unit
            }

            // Auto play on start
            4 -> {
                // Nothing is read or played unless the start-up view model allows auto play.
                if ((param1 as StartUpViewModel).shouldAutoPlay()) {
                    // Index and location are read at invoke time and either may be null; both go
                    // to autoPlay unchanged.
                    val index = (param3 as MutableState<Int?>).value
                    val location = (param4 as MutableState<Location?>).value
                    (param2 as PlayerViewModel).autoPlay(index, location)
                }
                Unit
            }

            // Hides the keyboard, then sends an event that pairs the current brand's analyticId
            // (null when no brand is set) with the cell's. It then opens the bottom sheet for the
            // cell's item. Branches 7 and 9 follow the same steps for podcast and web radio cells.
            5 -> {
                val softwareKeyboardController = param1 as SoftwareKeyboardController?
                softwareKeyboardController?.hide()
                val brand = (param2 as MutableState<Brand?>).value
                val brandAnalyticId = brand?.analyticId
                val cell = param3 as WallCellEpisode
                val interactionHandler = param4 as InteractionHandler
                interactionHandler.sendEvent(brandAnalyticId, cell.analyticId)
                interactionHandler.showBottomSheetActions(cell.item)
                Unit
            }

            // Does nothing without an Activity. Otherwise it builds a SwitchLambda from the state,
            // the value 9, the repository and the episode cell. That object becomes the callback
            // of DalnoNo.handleLogin, cast to a function taking the Boolean result.
            6 -> {
                val focusOrContext = param1 as Activity?
                if (focusOrContext != null) {
                    val lambda = SwitchLambda(param2 as MutableState<*>, 9, param3 as ResumePointRepository, param4 as WallCellEpisode)
                    DalnoNo.handleLogin(focusOrContext, callback = lambda as (Boolean) -> Unit)
                }
                Unit
            }

            7 -> {
                val softwareKeyboardController = param1 as SoftwareKeyboardController?
                softwareKeyboardController?.hide()
                // The brand is read from state at click time, so a brand set after this object was
                // built is still used.
                val currentPlayingBrand = (param2 as MutableState<Brand?>).value
                val brandAnalyticId = currentPlayingBrand?.analyticId
                val cell = param3 as WallCellPodcast
                val interactionHandler = param4 as InteractionHandler
                interactionHandler.sendEvent(brandAnalyticId, cell.analyticId)
                interactionHandler.showBottomSheetActions(cell.item)
                Unit
            }

            8 -> {
                val softwareKeyboardController = param1 as SoftwareKeyboardController?
                softwareKeyboardController?.hide()
                // Here the cell sits in param2 and the brand state in param3, the reverse of
                // branches 5, 7 and 9.
                val cell = param2 as WallCellReplay
                val podcast = cell.item.podcast
                // A replay without a podcast still hides the keyboard, but sends no event and
                // shows no sheet. When present, the sheet shows the podcast rather than the replay
                // item.
                if (podcast != null) {
                    val currentPlayingBrand = (param3 as MutableState<Brand?>).value
                    val brandAnalyticId = currentPlayingBrand?.analyticId
                    val interactionHandler = param4 as InteractionHandler
                    interactionHandler.sendEvent(brandAnalyticId, cell.analyticId)
                    interactionHandler.showBottomSheetActions(podcast)
                }
                Unit
            }

            9 -> {
                val softwareKeyboardController = param1 as SoftwareKeyboardController?
                softwareKeyboardController?.hide()
                val brand = (param2 as MutableState<Brand?>).value
                val brandAnalyticId = brand?.analyticId
                val cell = param3 as WebRadioCell
                val interactionHandler = param4 as InteractionHandler
                interactionHandler.sendEvent(brandAnalyticId, cell.analyticId)
                interactionHandler.showBottomSheetActions(cell.item)
                Unit
            }

            // Tab bar item clicked
            10 -> {
                // Null when the entry or its destination is missing; in that case no tab-bar event
                // is sent, but tracking and navigation still run.
                val route = (param1 as NavBackStackEntry?)?.destination?.route
                val item = param3 as MenuEntry
                val mainViewModel = param2 as MainViewModel
                if (route != null) {
                    // Only these five routes send a tab-bar event. Two labels differ from their
                    // route: webradio is sent as Webradios and library as bibliotheque. Any other
                    // route sends nothing.
                    when (route) {
                        "explorer" -> mainViewModel.sendEventTabBar("explorer", item.tag)
                        "direct" -> mainViewModel.sendEventTabBar("direct", item.tag)
                        "webradio" -> mainViewModel.sendEventTabBar("Webradios", item.tag)
                        "library" -> mainViewModel.sendEventTabBar("bibliotheque", item.tag)
                        "podcasts" -> mainViewModel.sendEventTabBar("podcasts", item.tag)
                    }
                }
                val tabRoute = item.route
                // Tracking runs on every click, including a click on the tab already shown.
                mainViewModel.trackTabOpen(tabRoute)
                val navController = param4 as NavController
                // Navigation happens only when the clicked tab differs from the current one, so
                // reselecting a tab leaves its stack untouched.
                if (getCurrentTabRoute(navController) != tabRoute) {
                    // First pops every entry above the current tab's route, keeping that entry
                    // because inclusive is false.
                    navController.popBackStack(getCurrentTabRoute(navController), false)
                    // Pops up to the graph's start destination and saves the state of what is
                    // popped. It restores any state saved earlier for the target tab, and
                    // launchSingleTop avoids stacking a second copy of the target.
                    navController.navigate(tabRoute) {
                        popUpTo(navController.graph.startDestinationId) {
                            saveState = true
                        }
                        launchSingleTop = true
                        restoreState = true
                    }
                }
                Unit
            }

            // Moves a running work to the foreground
            11 -> {
                val updater = param1 as WorkForegroundUpdater
                val workSpecId = param2 as UUID
                // The updater checks the spec, switches the processor to the foreground and
                // notifies the dispatcher with the same info, on its own task executor.
                val foregroundInfo = param3 as ForegroundInfo
                val context = param4 as Context
                // The returned future is discarded, and this branch yields null rather than Unit.
                updater.setForegroundAsync(context, workSpecId, foregroundInfo)
                null
            }

            // Episode's podcast is saved
            12 -> {
                // Yields true only when the favorite check for the episode's podcastRef id passes
                // and the flag in param4 is true. The && skips reading the flag when the check
                // fails. Branches 16 and 20 do the same for a Podcast and a PodcastDetail.
                val bookmarks = (param2 as MutableState<Bookmarks?>).value
                val podcastId = (param3 as Episode).podcastRef.id
                (param1 as PodcastStatusUpdater).checkPodcastIsFavorite(bookmarks, podcastId) &&
                    (param4 as MutableState<Boolean>).value
            }

            // Toggle favorite on the episode's podcast
            13 -> {
                // Reads episode.podcast rather than podcastRef, so an episode whose podcast is
                // null changes nothing.
                val podcast = (param1 as Episode).podcast
                if (podcast != null) {
                    val podcastId = podcast.id
                    val activity = param2 as Activity?
                    if (activity != null) {
                        // The new status is the inverse of the shown state: a true state sends
                        // false, and a false state sends true.
                        val newState = !(param4 as State<Boolean>).value
                        (param3 as PodcastStatusUpdater).updatePodcastStatus(activity, podcastId, newState)
                    }
                }
                Unit
            }

            // A null navigator skips the navigation, but cancelAction and minimizePlayer still
            // run, in that order. Branches 18 and 26 repeat this with a Podcast id and a live
            // show's radioshow id.
            14 -> {
                val navigator = param1 as Navigator?
                navigator?.navigateTo(NavRoutes.buildPodcastDetailRoute((param2 as Episode).podcastRef.id))
                (param3 as MainViewModel).cancelAction()
                (param4 as PlayerViewModel).minimizePlayer()
                Unit
            }

            // Shares the episode with the brand currently held in state, then cancels the action.
            // Branches 23 and 24 do the same for a RadioShow and a RadioShowDetail.
            15 -> {
                val brand = (param2 as MutableState<Brand>).value
                val episode = param3 as Episode
                ShareHelper.shareItem(param1 as Context, brand, episode)
                (param4 as MainViewModel).cancelAction()
                Unit
            }

            16 -> {
                val bookmarks = (param2 as MutableState<Bookmarks?>).value
                val podcastId = (param3 as Podcast).id
                (param1 as PodcastStatusUpdater).checkPodcastIsFavorite(bookmarks, podcastId) &&
                    (param4 as MutableState<Boolean>).value
            }

            // Without an Activity no status update is sent. Branch 21 does the same for a
            // PodcastDetail, and both invert the shown state like branch 13.
            17 -> {
                val activity = param1 as Activity?
                if (activity != null) {
                    val podcastId = (param3 as Podcast).id
                    val newState = !(param4 as State<Boolean>).value
                    (param2 as PodcastStatusUpdater).updatePodcastStatus(activity, podcastId, newState)
                }
                Unit
            }

            18 -> {
                val navigator = param1 as Navigator?
                navigator?.navigateTo(NavRoutes.buildPodcastDetailRoute((param2 as Podcast).id))
                (param3 as MainViewModel).cancelAction()
                (param4 as PlayerViewModel).minimizePlayer()
                Unit
            }

            // Sharing needs an Activity, but cancelAction runs whether or not one is present.
            // Branch 22 matches this for a PodcastDetail.
            19 -> {
                val activity = param1 as Activity?
                if (activity != null) {
                    ShareHelper.shareItem(activity, (param3 as MutableState<Brand>).value, param4 as Podcast)
                }
                (param2 as MainViewModel).cancelAction()
                Unit
            }

            20 -> {
                val bookmarks = (param2 as MutableState<Bookmarks?>).value
                val podcastId = (param3 as PodcastDetail).id
                (param1 as PodcastStatusUpdater).checkPodcastIsFavorite(bookmarks, podcastId) &&
                    (param4 as MutableState<Boolean>).value
            }

            21 -> {
                val activity = param1 as Activity?
                if (activity != null) {
                    val podcastId = (param3 as PodcastDetail).id
                    val newState = !(param4 as State<Boolean>).value
                    (param2 as PodcastStatusUpdater).updatePodcastStatus(activity, podcastId, newState)
                }
                Unit
            }

            22 -> {
                val activity = param1 as Activity?
                if (activity != null) {
                    ShareHelper.shareItem(activity, (param3 as MutableState<Brand>).value, param4 as PodcastDetail)
                }
                (param2 as MainViewModel).cancelAction()
                Unit
            }

            23 -> {
                val brand = (param2 as MutableState<Brand>).value
                val radioShow = param3 as RadioShow
                ShareHelper.shareItem(param1 as Context, brand, radioShow)
                (param4 as MainViewModel).cancelAction()
                Unit
            }

            24 -> {
                val brand = (param2 as MutableState<Brand>).value
                val radioShowDetail = param3 as RadioShowDetail
                ShareHelper.shareItem(param1 as Context, brand, radioShowDetail)
                (param4 as MainViewModel).cancelAction()
                Unit
            }

            // Toggle favorite on a web radio
            25 -> {
                // Web radio favorites carry the radio's premium flag along with its id and the
                // inverted state.
                val webRadio = param3 as WebRadio
                val webRadioId = webRadio.id
                val premium = webRadio.isPremium
                val newState = !(param4 as State<Boolean>).value
                (param1 as PodcastStatusUpdater).updateWebradioStatus(param2 as Activity, webRadioId, premium, newState)
                Unit
            }

            26 -> {
                val navigator = param1 as Navigator?
                navigator?.navigateTo(NavRoutes.buildRadioShowDetailRoute((param2 as LiveRadioShow).radioshow.id))
                (param3 as MainViewModel).cancelAction()
                (param4 as PlayerViewModel).minimizePlayer()
                Unit
            }

            // Shares the web radio using the Activity in param1 and the brand held in state, then
            // cancels the action.
            27 -> {
                val brand = (param2 as MutableState<Brand>).value
                ShareHelper.shareItem(param1 as Activity, brand, param3 as WebRadio)
                (param4 as MainViewModel).cancelAction()
                Unit
            }

            // Returns the restored drawer state as it is, rather than Unit.
            28 -> BottomDrawerState(param1 as BottomDrawerValue, param2 as Density, param3 as (BottomDrawerValue) -> Boolean, param4 as AnimationSpec<Float>)

            // Podcast collection clicked
            else -> {
                // Runs for code 29 from the four-argument constructor and for any other unmatched
                // code. It sends the preferred brand's analyticId (null when unset) with the
                // row's, then opens the collection's detail.
                val preferredBrand = (param1 as MutableState<Brand?>).value
                val brandAnalyticId = preferredBrand?.analyticId
                val row = param2 as SectionCollectionRow
                val interactionHandler = param4 as InteractionHandler
                interactionHandler.sendEvent(brandAnalyticId, row.analyticId)
                interactionHandler.showDetail(param3 as PodcastCollection)
                Unit
            }
        }
    }
}
