/*
 * Bundles several click handlers into one callable whose branch is picked by an integer tag. Each
 * secondary constructor fixes an argument order and maps the arguments into six untyped slots.
 * invoke then casts each slot back to the type its branch expects, so a constructor and its branch
 * must agree on the slot order, or the click fails with a ClassCastException. The branches hide
 * the keyboard and send analytics, then play an episode playlist, launch a video, start a login or
 * toggle a podcast favourite.
 */
package app.dispatch2

import android.app.Activity
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.search.ui.MainNavigationAction
import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler
import app.cast2.PlayerViewModel
import app.core.PlaylistOrigin
import app.main.MainViewModel
import app.renderable.Renderable
import app.renderable.RenderableSectionEpisodeHorizontalList
import app.renderable.RenderableSectionEpisodeRow
import app.renderable.RenderableSectionLiveRadioshow
import app.renderable.RenderableSectionVideoHighlight
import app.video.toVideoTrackingProps
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode
import app.videoapi.VideoLauncher
import player.config.VideoSourceConfiguration
import podcast.PodcastStatusUpdater
import app.resume.ResumePointRepository
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Click action whose behaviour is selected by [tag]; the meaning of the other slots depends on it.
class ClickActionLambda private constructor(
    val tag: Int,
    val dataSource: Any?,
    val status: Any?,
    val viewModel: Any?,
    val viewModel2: Any?,
    val value: Any?,
    val position: Any?,
) : Function0<Any?> {
    /**
     * Fixes tag 1. The keyboard goes into dataSource, the card into status, the repository into
     * viewModel, the search view model into viewModel2, the player view model into value and the
     * handler into position, which is where the tag 1 branch reads each of them.
     */
    constructor(softwareKeyboardController: SoftwareKeyboardController?, episodeCardContent: EpisodeCardContent, resumePointRepository: ResumePointRepository, playerViewModel: PlayerViewModel, searchViewModel: SearchViewModel, mediaContentDetailsViewModel: InteractionHandler) : this(
        1,
        softwareKeyboardController,
        episodeCardContent,
        resumePointRepository,
        searchViewModel,
        playerViewModel,
        mediaContentDetailsViewModel,
    )

    /**
     * Generic form with the tag given last. The arguments are reordered: first goes to dataSource,
     * second to viewModel2, third to value, fourth to position, fifth to viewModel and sixth to
     * status. Callers must pass them in the order the chosen branch reads these slots.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, tag: Int) : this(
        tag,
        first,
        sixth,
        fifth,
        second,
        third,
        fourth,
    )

    /**
     * Same slot mapping as the generic constructor, except that the MutableState argument lands in
     * position. Tags 0, 4, 5, 6 and 7 and the fallback branch all read position as a MutableState.
     */
    constructor(first: Any?, second: Any?, mutableState: MutableState<*>, third: Any?, fourth: Any?, fifth: Any?, tag: Int) : this(
        tag,
        first,
        fifth,
        fourth,
        second,
        third,
        mutableState,
    )

    /**
     * Serves the episode-list branches. Tags 4 and 5 read the handler from dataSource, the player
     * view model from status, the repository from viewModel, the section from viewModel2, the
     * clicked episode from value and the brand state from position. The section is typed only as
     * Renderable here, and each branch casts it to its own concrete section type.
     */
    constructor(mediaContentDetailsViewModel: InteractionHandler, mutableState: MutableState<*>, renderable: Renderable, resumePointRepository: ResumePointRepository, episode: Episode, playerViewModel: PlayerViewModel, tag: Int) : this(
        tag,
        mediaContentDetailsViewModel,
        playerViewModel,
        resumePointRepository,
        renderable,
        episode,
        mutableState,
    )

    /**
     * Fixes tag 7 for a video highlight section. The context goes into viewModel and the launcher
     * into value, matching the casts in that branch.
     */
    constructor(mediaContentDetailsViewModel: InteractionHandler, mutableState: MutableState<*>, renderableSectionVideoHighlight: RenderableSectionVideoHighlight, videoLauncher: VideoLauncher, context: Context, mainViewModel: MainViewModel) : this(
        7,
        mediaContentDetailsViewModel,
        mainViewModel,
        context,
        renderableSectionVideoHighlight,
        videoLauncher,
        mutableState,
    )

    /**
     * Any tag other than 0, 1, 4, 5, 6 and 7 falls through to the podcast favourite branch. Every
     * path returns Unit, so the Any? result carries no data.
     */
    override fun invoke(): Any? {
        when (this.tag) {
            0 ->
                {
                    // A null keyboard controller is accepted, and hiding is then skipped.
                    val softwareKeyboardController = this.dataSource as SoftwareKeyboardController?
                    if (softwareKeyboardController != null) {
                        softwareKeyboardController.hide()
                    }
                    (this.viewModel2 as SearchViewModel).sendEventOnClickSearchSubAction()
                    // Login starts only when an activity was supplied; without one, the click
                    // still sends its analytics event but does nothing else. The position state,
                    // repository and card are wrapped in a SwitchLambda with tag 0 and handed over
                    // as the Boolean callback.
                    val activity = this.value as Activity?
                    if (activity != null) {
                        DalnoNo.handleLogin(
                            activity,
                            callback = SwitchLambda(
                                this.position as MutableState<*>,
                                0,
                                this.viewModel as ResumePointRepository,
                                this.status as EpisodeCardContent,
                            ) as (Boolean) -> Unit,
                        )
                    }
                }

            1 ->
                {
                    val softwareKeyboardController = this.dataSource as SoftwareKeyboardController?
                    if (softwareKeyboardController != null) {
                        softwareKeyboardController.hide()
                    }
                    val episode = (this.status as EpisodeCardContent).episode
                    // The playlist holds only the clicked episode, so that episode is both the
                    // merge target and the whole list.
                    val renderables = listOf(episode)
                    // Resume points are merged before the playlist is built, because buildPlaylist
                    // takes them as input.
                    val resumePoints = (this.viewModel as ResumePointRepository).mergeListResumePoint(
                        renderables,
                        episode,
                    ).resumePoints
                    val origin = PlaylistOrigin.Editorial
                    val playlist = (this.value as PlayerViewModel).buildPlaylist(renderables, resumePoints, origin)
                    val type = episode.type
                    // A missing analytic id is sent as an empty string. The flag passed here is
                    // true, whereas SearchSheetAction passes false for the same event when it
                    // opens details instead of playing.
                    val id = episode.analyticId ?: ""
                    (this.viewModel2 as SearchViewModel).sendEventOnClickSearchResult(
                        type,
                        true,
                        id,
                    )
                    (this.position as InteractionHandler).play(episode, playlist)
                }

            4 ->
                {
                    // The brand is read from the state at click time rather than at construction,
                    // so a brand that changes later is still reported. A null brand sends a null
                    // brand id.
                    val brand = (this.position as MutableState<*>).value as Brand?
                    val brandAnalyticId = brand?.analyticId
                    val renderableSectionEpisodeHorizontalList = this.viewModel2 as RenderableSectionEpisodeHorizontalList
                    val mediaContentDetailsViewModel = this.dataSource as InteractionHandler
                    // The section click event is sent before the playlist is built, so it goes out
                    // even if a later step throws.
                    mediaContentDetailsViewModel.sendEvent(brandAnalyticId, renderableSectionEpisodeHorizontalList.analyticId)
                    val list = renderableSectionEpisodeHorizontalList.list
                    // The list is copied twice, once for the resume points and once for
                    // the playlist.
                    val renderables = list.toList()
                    // The clicked episode is the merge target and the episode to play, while the
                    // playlist covers the whole section list.
                    val episode = this.value as Episode
                    val resumePoints = (this.viewModel as ResumePointRepository).mergeListResumePoint(
                        renderables,
                        episode,
                    ).resumePoints
                    val renderables2 = list.toList()
                    val origin = PlaylistOrigin.Editorial
                    mediaContentDetailsViewModel.play(
                        episode,
                        (this.status as PlayerViewModel).buildPlaylist(renderables2, resumePoints, origin),
                    )
                }

            // Same flow as tag 4, but for an episode row section instead of a horizontal list.
            5 ->
                {
                    val brand = (this.position as MutableState<*>).value as Brand?
                    val brandAnalyticId = brand?.analyticId
                    val renderableSectionEpisodeRow = this.viewModel2 as RenderableSectionEpisodeRow
                    val mediaContentDetailsViewModel = this.dataSource as InteractionHandler
                    mediaContentDetailsViewModel.sendEvent(brandAnalyticId, renderableSectionEpisodeRow.analyticId)
                    val list = renderableSectionEpisodeRow.list
                    val renderables = list.toList()
                    val episode = this.value as Episode
                    val resumePoints = (this.viewModel as ResumePointRepository).mergeListResumePoint(
                        renderables,
                        episode,
                    ).resumePoints
                    val renderables2 = list.toList()
                    val origin = PlaylistOrigin.Editorial
                    mediaContentDetailsViewModel.play(
                        episode,
                        (this.status as PlayerViewModel).buildPlaylist(renderables2, resumePoints, origin),
                    )
                }

            6 ->
                {
                    val renderableSectionLiveRadioshow = this.dataSource as RenderableSectionLiveRadioshow
                    val liveVideo = renderableSectionLiveRadioshow.liveRadioShow.liveVideo
                    // Without a live video the click does nothing at all, not even the section
                    // event.
                    if (liveVideo != null) {
                        val brand = (this.position as MutableState<*>).value as Brand?
                        val brandId = brand?.analyticId
                        val mediaContentDetailsViewModel = this.viewModel2 as InteractionHandler
                        val sectionAnalyticId = renderableSectionLiveRadioshow.analyticId
                        mediaContentDetailsViewModel.sendEvent(brandId, sectionAnalyticId)
                        val brandAnalyticId = liveVideo.brandAnalyticId ?: ""
                        val analyticId = liveVideo.analyticId ?: ""
                        // The tap label joins the brand and video ids with an underscore, and a
                        // missing id becomes empty. For example, brand b with no video id yields
                        // b_.
                        mediaContentDetailsViewModel.sendTapEvent(
                            "bouton_regarder",
                            "${brandAnalyticId}_$analyticId",
                            sectionAnalyticId ?: "",
                        )
                        val pianoMediaProps = liveVideo.pianoMediaProps
                        // The tracking props are null when the live video has no piano media
                        // props. Otherwise they are built from its analytic and brand ids.
                        val configuration = VideoSourceConfiguration(
                            liveVideo.videoUrl,
                            liveVideo.name,
                            liveVideo.isSecured,
                            liveVideo.authRequired,
                            2,
                            liveVideo.sourceId,
                            pianoMediaProps?.toVideoTrackingProps(
                                liveVideo.analyticId,
                                liveVideo.brandAnalyticId,
                            ),
                        )
                        // The navigation action wraps the main view model with the literal 4 and
                        // is passed on to the launcher; tag 7 passes 5 instead.
                        val navigationAction = MainNavigationAction(this.status as MainViewModel, 4)
                        (this.value as VideoLauncher).launch(
                            this.viewModel as Context,
                            configuration,
                            navigationAction,
                        )
                    }
                }

            // Same as tag 6 but for a highlighted video, and without a null check. The section's
            // video is used directly, so the event, the tap event and the launch all happen on
            // every click.
            7 ->
                {
                    val brand = (this.position as MutableState<*>).value as Brand?
                    val brandId = brand?.analyticId
                    val renderableSectionVideoHighlight = this.viewModel2 as RenderableSectionVideoHighlight
                    val mediaContentDetailsViewModel = this.dataSource as InteractionHandler
                    val sectionAnalyticId = renderableSectionVideoHighlight.analyticId
                    mediaContentDetailsViewModel.sendEvent(brandId, sectionAnalyticId)
                    val video = renderableSectionVideoHighlight.video
                    val brandAnalyticId = video.brandAnalyticId ?: ""
                    val analyticId = video.analyticId ?: ""
                    mediaContentDetailsViewModel.sendTapEvent(
                        "bouton_regarder",
                        "${brandAnalyticId}_$analyticId",
                        sectionAnalyticId ?: "",
                    )
                    val pianoMediaProps = video.pianoMediaProps
                    val configuration = VideoSourceConfiguration(
                        video.videoUrl,
                        video.name,
                        video.isSecured,
                        video.authRequired,
                        2,
                        video.sourceId,
                        pianoMediaProps?.toVideoTrackingProps(
                            video.analyticId,
                            video.brandAnalyticId,
                        ),
                    )
                    val navigationAction = MainNavigationAction(this.status as MainViewModel, 5)
                    (this.value as VideoLauncher).launch(
                        this.viewModel as Context,
                        configuration,
                        navigationAction,
                    )
                }

            else ->
                {
                    // The podcast analytic id comes from the media metadata. The favourite event
                    // is sent before any null check, so it fires even when no episode, podcast or
                    // activity is available.
                    val podcastAnalyticId = (this.viewModel2 as MediaMetadataCompat).getString("ANALYTIC_ID_PODCAST")
                    (this.dataSource as PlayerViewModel).sendEventOnClickAddToFavoritePodcast(podcastAnalyticId)
                    val episode = (this.position as MutableState<*>).value as Episode?
                    if (episode != null) {
                        val podcast = episode.podcast
                        if (podcast != null) {
                            val id = podcast.id
                            val activity = this.value as Activity?
                            if (activity != null) {
                                // The requested status is the inverse of the current one: a state
                                // holding true sends false, so each click toggles the favourite.
                                val isFavorite = !((this.status as State<*>).value as Boolean)
                                (this.viewModel as PodcastStatusUpdater).updatePodcastStatus(activity, id, isFavorite)
                            }
                        }
                    }
                }
        }
        return Unit
    }
}
