/*
 * Routes taps and other actions from search results to the component that handles them. Navigation
 * goes through the optional Navigator, playback through PlayerViewModel, bottom sheets through
 * MainViewModel, and new searches through SearchViewModel. Analytics goes to trackers that Koin
 * injects. The item-based methods dispatch on the runtime type of the generic item with when, and
 * any type they do not handle is only logged, never thrown. When navTo is null, every navigation
 * call does nothing.
 */
package app.search.ui

import androidx.lifecycle.viewModelScope
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.alarm.WallStaticParams
import app.analytics2.AtInternetTracker
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.tracking.TaggerRepository
import app.category.TrackCategoryType
import app.category.TrackCategoryUseCase
import app.wall.render.InteractionHandler
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.SearchAutoComplete
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.WebRadio

class SearchInteractionHandler(
    val navTo: Navigator?,
    val mainViewModel: MainViewModel,
    val playerViewModel: PlayerViewModel,
    val searchViewModel: SearchViewModel,
) : InteractionHandler, KoinComponent{

    /**
     * These are delegated Koin injections, so each dependency is resolved on first use and not at
     * construction.
     */
    private val atInternet: AtInternetTracker by inject()

    private val taggerRepository : TaggerRepository by inject()
    private val trackCategoryUseCase by inject<TrackCategoryUseCase>()


    /**
     * The link is handed to the navigator unchanged, and a null navigator makes this a no-op.
     */
    override fun navigate(link: String) {
        navTo?.navigateTo(link)
    }

    override fun <T> showDetail(item: T) {
        // Content types open a detail route, while a String or a SearchAutoComplete starts a new
        // search with that text.
        when(item) {
            is Podcast -> {
                navTo?.navigateTo(NavRoutes.buildPodcastDetailRoute(item.id))
            }
            is RadioShow -> {
                navTo?.navigateTo(NavRoutes.buildRadioShowDetailRoute(item.id))
            }
            is Episode -> {
                // An episode opens the detail page of its parent podcast, using podcastRef.id.
                navTo?.navigateTo(NavRoutes.buildPodcastDetailRoute(item.podcastRef.id))
            }
            is String -> {
                searchViewModel.search(item, false)
            }
            is SearchAutoComplete -> {
                searchViewModel.search(item.text, false)
            }
            else -> {
                timber.log.Timber.tag(InteractionHandler::class.java.simpleName).d("Unhandled showDetail: $item")
            }
        }
    }

    override fun <T> play(item: T, playlist: List<T>) {
        when (item) {
            is WebRadio -> {
                // A web radio with no streams is ignored without logging, so tapping it does
                // nothing.
                if (item.streams.isNotEmpty())
                    // The playlist is cast without a check, so callers must pass a list of the
                    // same type as item.
                    playerViewModel.webRadioLauncher(wr = item, webRadios = playlist as List<WebRadio>, null)
            }
            is Episode -> {
                playerViewModel.podcastLauncher(episode = item, episodes = playlist as List<Episode>, null)
            }
            else -> timber.log.Timber.tag(InteractionHandler::class.java.simpleName).d("Unhandled play: $item")
        }
    }

    override fun sendEvent(name: String?, type: String?) {
        atInternet.sendEventOnClickSection(name, type)
    }

    override fun <T> sendEventActionPlay(item: T, trackingName: String?, reference: Boolean) {
        playerViewModel.sendEventActionPlay(item = item, trackingName = trackingName, reference = reference)
    }

    override fun sendTapEvent(chapter1: String, chapter2: String, chapter3: String) {
        atInternet.sendTapEvent(chapter1 = chapter1, chapter2 = chapter2, chapter3 = chapter3)
    }

    override fun sendWebviewEvent() {
        taggerRepository.tagWebviewOpening()
    }

    override fun <T> showBottomSheetActions(item: T) {
        // Checks run in order and the first type that matches wins. An item that matches none is
        // only logged.
        when {
            item is Podcast -> mainViewModel.showPodcastActionBottomSheet(item = item)
            item is WebRadio -> mainViewModel.showWebradioActionBottomSheet(wr = item)
            // Episodes from search always open the sheet with isHistory = false.
            item is Episode -> mainViewModel.showEpisodeActionBottomSheet(item, isHistory = false)
            item is RadioShow -> mainViewModel.showRadioShowActionBottomSheet(item)
            else -> timber.log.Timber.tag(InteractionHandler::class.java.simpleName).d("Unhandled showBottomSheetActions: $item")
        }
    }

    override fun <T> showStaticWall(title: String, list: List<T>) {
        // buildWallStaticParams can return null, and in that case nothing is navigated.
        WallStaticParams.buildWallStaticParams(title, list)?.let {
            navTo?.navigateTo(NavRoutes.buildWallStaticRoute(it))
        }

    }

    override fun showDynamicWall(wallRequest: WallRequest) {
        navTo?.navigateTo(NavRoutes.buildWallDynamicRoute(wallRequest))
    }

    override fun trackCategoryTap(categoryName: String, isPodcastCategory: Boolean) {
        // The coroutine runs in mainViewModel's scope, so the tracking call is cancelled when that
        // view model is cleared, not when this handler goes away.
        mainViewModel.viewModelScope.launch {
            // The flag is mapped to a category type, with true giving PODCAST and false giving
            // WEBRADIO.
            trackCategoryUseCase.execute(
                    TrackCategoryUseCase.Params(
                            categoryName,
                            if (isPodcastCategory) TrackCategoryType.PODCAST else TrackCategoryType.WEBRADIO
                    )
            )
        }
    }
}
