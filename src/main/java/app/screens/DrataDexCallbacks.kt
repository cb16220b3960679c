/*
 * Turns card interactions into actions chosen by the item's runtime type. Detail and wall requests
 * become navigation routes, and play requests go to the player view model's launchers with the
 * list as the queue. Requests for actions open the matching bottom sheet, and analytics calls are
 * forwarded to the trackers. Collaborators that are not passed in come from Koin, and items of any
 * type the when blocks do not cover are only logged.
 */
package app.screens

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.alarm.WallStaticParams
import app.analytics2.AtInternetTracker
import app.cast.MediaType
import app.cast2.PlayerViewModel
import app.category.TrackCategoryType
import app.category.TrackCategoryUseCase
import app.main.MainViewModel
import app.search.ui.MainNavigationAction
import app.tracking.TaggerRepository
import app.video.VideoLauncher
import app.video.toVideoTrackingProps
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.LiveRadioShow
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.Publisher
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.Replay
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import player.config.VideoSourceConfiguration

/**
 * What the walls, the library and the history lists do when the user touches a card: navigation
 * through [navigator] (nothing when it is null), playback through [playerViewModel], bottom
 * sheets through [mainViewModel], and analytics.
 */
class DrataDexCallbacks(
    val navigator: Navigator?,
    val mainViewModel: MainViewModel,
    val playerViewModel: PlayerViewModel,
) : InteractionHandler, KoinComponent {

    /**
     * Injected lazily through KoinComponent, so each is resolved on first use rather than when the
     * handler is built.
     */
    private val atInternet: AtInternetTracker by inject()
    private val taggerRepository: TaggerRepository by inject()
    private val trackCategoryUseCase by inject<TrackCategoryUseCase>()
    private val videoLauncher: VideoLauncher by inject()
    /**
     * The context from Koin, used to start the video player for a replay.
     */
    private val context: Context by inject()

    /**
     * With no navigator the link is dropped.
     */
    override fun navigate(link: String) {
        navigator?.navigateTo(link)
    }

    override fun <T> showDetail(item: T) {
        // An episode opens its podcast's page, found through podcastRef, not a page of its own.
        when (item) {
            is Podcast -> navigator?.navigateTo(NavRoutes.buildPodcastDetailRoute(item.id))
            is RadioShow -> navigator?.navigateTo(NavRoutes.buildRadioShowDetailRoute(item.id))
            is Episode -> navigator?.navigateTo(NavRoutes.buildPodcastDetailRoute(item.podcastRef.id))
            // A publisher or a category opens the wall of its podcasts (or web radios).
            is Publisher -> item.wallRequest?.let { showDynamicWall(it) }
            is PodcastCategory -> showDynamicWall(item.wallRequest)
            is WebRadioCategory -> showDynamicWall(item.wallRequest)
            // A replay has no screen but its video's: opened in the video player, as the video highlight's.
            is Replay -> item.video?.let { video ->
                val trackingProps = video.pianoMediaProps?.toVideoTrackingProps(video.analyticId, video.brandAnalyticId)
                // Builds the player source from the replay's video: url, name, security and login
                // flags, source id and tracking props, which are null when the video has no piano
                // media props; a replay without a video does nothing.
                val configuration = VideoSourceConfiguration(video.videoUrl, video.name, video.isSecured, video.authRequired, 2, video.sourceId, trackingProps)
                videoLauncher.launch(context, configuration, MainNavigationAction(mainViewModel, 5))
            }
            else -> timber.log.Timber.tag(InteractionHandler::class.java.simpleName).d("Unhandled showDetail: $item")
        }
    }

    /**
     * Each launcher gets the tapped item and the list as its queue; a replay is not played here
     * but opened as in showDetail.
     */
    override fun <T> play(item: T, playlist: List<T>) {
        when (item) {
            is WebRadio -> {
                // A web radio with no streams is ignored, so nothing starts.
                if (item.streams.isNotEmpty())
                    playerViewModel.webRadioLauncher(wr = item, webRadios = playlist as List<WebRadio>, null)
            }
            is Episode -> playerViewModel.podcastLauncher(episode = item, episodes = playlist as List<Episode>, null)
            // The live card's play button: the show's radio, queued alone, as the live radio (the Direct player).
            is LiveRadioShow -> playerViewModel.webRadioLauncher(wr = item.webradio, webRadios = listOf(item.webradio), null, MediaType.Live)
            is Mixtape -> playerViewModel.mixtapeLauncher(mixtape = item, mixtapes = playlist as List<Mixtape>)
            is Replay -> showDetail(item)
            else -> timber.log.Timber.tag(InteractionHandler::class.java.simpleName).d("Unhandled play: $item")
        }
    }

    /**
     * Forwards the section click with its name and type, either of which may be null.
     */
    override fun sendEvent(name: String?, type: String?) {
        atInternet.sendEventOnClickSection(name, type)
    }

    /**
     * Play tracking goes to the player view model with the same arguments.
     */
    override fun <T> sendEventActionPlay(item: T, trackingName: String?, reference: Boolean) {
        playerViewModel.sendEventActionPlay(item = item, trackingName = trackingName, reference = reference)
    }

    override fun sendTapEvent(chapter1: String, chapter2: String, chapter3: String) {
        atInternet.sendTapEvent(chapter1 = chapter1, chapter2 = chapter2, chapter3 = chapter3)
    }

    override fun sendWebviewEvent() {
        taggerRepository.tagWebviewOpening()
    }

    /**
     * Items shown here are not history items, so an episode's sheet gets isHistory false.
     */
    override fun <T> showBottomSheetActions(item: T) {
        when (item) {
            is Podcast -> mainViewModel.showPodcastActionBottomSheet(item = item)
            is WebRadio -> mainViewModel.showWebradioActionBottomSheet(wr = item)
            is Episode -> mainViewModel.showEpisodeActionBottomSheet(item, isHistory = false)
            is RadioShow -> mainViewModel.showRadioShowActionBottomSheet(item)
            is Mixtape -> mainViewModel.showMixtapeActionBottomSheet(item)
            else -> timber.log.Timber.tag(InteractionHandler::class.java.simpleName).d("Unhandled showBottomSheetActions: $item")
        }
    }

    override fun <T> showStaticWall(title: String, list: List<T>) {
        // buildWallStaticParams can return null, and then no navigation happens.
        WallStaticParams.buildWallStaticParams(title, list)?.let {
            navigator?.navigateTo(NavRoutes.buildWallStaticRoute(it))
        }
    }

    /**
     * Also used by showDetail for publishers and categories.
     */
    override fun showDynamicWall(wallRequest: WallRequest) {
        navigator?.navigateTo(NavRoutes.buildWallDynamicRoute(wallRequest))
    }

    /**
     * Runs the use case in the main view model's scope, so it is cancelled with that view model;
     * the flag picks PODCAST or WEBRADIO.
     */
    override fun trackCategoryTap(categoryName: String, isPodcastCategory: Boolean) {
        mainViewModel.viewModelScope.launch {
            trackCategoryUseCase.execute(
                TrackCategoryUseCase.Params(
                    categoryName,
                    if (isPodcastCategory) TrackCategoryType.PODCAST else TrackCategoryType.WEBRADIO
                )
            )
        }
    }
}
