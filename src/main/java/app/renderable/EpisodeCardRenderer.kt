/*
 * Turns one podcast episode into an EpisodeHorizontalCard for a section list. The player,
 * resume-point repository, download controller and main view model are read during composition, so
 * the card recomposes when their observed states change. The top-level extension picks the variant
 * from the parent section and calls the class's invoke at once. Both branches of invoke compute
 * the same card inputs and differ only in how the card is sized, how its number is found and which
 * section type is passed to the click lambdas.
 */
package app.renderable

import app.buttons.PlayButtonState
import app.cast2.PlayerViewModel
import app.core.convertMsToS
import app.core.getCurrentTimeMs
import app.core.getEpisodeProgressStateLabel
import app.download.DownloadController
import app.main.MainViewModel
import app.podcast.ui.EpisodeHorizontalCard
import app.ui.actions.ClickActionLambda
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode
import androidx.activity.compose.LocalActivity
import placeholder.placeholder
import playback.PlayActionLambda
import app.resume.ResumePointRepository
import app.theme.AppColors
import app.theme.AppDimens
import app.dispatch2.EpisodeActionLambda
import ui.actionsheet.ResumeActionLambda
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Renders one episode card as the item content of a list. The variant picks the layout: 0 is a
 * fixed-width card in a horizontal grid, and any other value is a weighted card in a row. The
 * variant also fixes which list type listState must be. showProgress is the signed-in state and
 * expanded holds the current brand, whose analytic id the click events carry.
 */
class EpisodeCardRenderer(
    val player: PlayerViewModel,
    val resumeRepository: ResumePointRepository,
    val podcastRepository: DownloadController,
    val appState: MainViewModel,
    val isLoading: Boolean,
    val showProgress: State<Boolean>,
    val listState: Renderable,
    val keyboardController: SoftwareKeyboardController?,
    val actions: InteractionHandler,
    val expanded: State<*>,
    val variant: Int,
) {

    /**
     * Both arguments arrive untyped and are cast inside each branch. A wrong item or scope type
     * fails with a ClassCastException rather than rendering nothing.
     */
    @Composable
    operator fun invoke(scope: Any?, item: Any?) {
        // Only 0 selects the fixed-width grid layout. Every other value takes the row branch,
        // which also requires scope to be a RowScope.
        when (variant) {
            // RenderableHorizontalGrid item
            0 -> {
                // The grid branch never reads scope, so any value, including null, works here.
                val episode = item as Episode

                val mediaMetadata = player.currentMetadata.value
                // This is a string comparison: the episode id is turned into a string and matched
                // against the media id of the player's current metadata.
                val isCurrentEpisode = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == episode.id.toString()
                // Both conditions are needed, so only the card of the currently loaded episode can
                // show Pause. Every other card shows Play while the player runs.
                val isPlaying = player.isPlaying() && isCurrentEpisode

                // Play button state
                val currentPlayButtonState = if (isPlaying) PlayButtonState.Pause else PlayButtonState.Play

                // observeAsState() without an initial value starts at null, and the == true test
                // turns that null into false until a value arrives.
                val isEpisodeLoading = player.isPlayingState.observeAsState().value == true && isCurrentEpisode

                // This is a plain read, not a subscription. It is refreshed whenever this body
                // recomposes, for example when the observed resume point below changes.
                val currentResumePoint = resumeRepository.mergeResumePoint(episode)

                val episodeIdp = episode.id
                // Null until the download manager emits, and defaulted to 0 when building
                // downloadState.
                val downloadProgress = podcastRepository.downloadManager.getPodcastEpisodeProgress(episodeIdp).observeAsState(
                    initial = null,
                )

                // Missing flags or a missing field both count as disabled.
                val downloadEnabled = appState.featureFlags.value?.podcastDownloadEnabled == true
                val isDownloadedFlow = podcastRepository.downloadManager.isEpisodeDownloaded(episode.id)
                val isDownloaded = isDownloadedFlow.collectAsState(initial = false)
                val color by appState.accentColor.observeAsState(initial = AppColors.defaultThemeColor)

                val activity = LocalActivity.current

                // listen to resumePoint changes
                val resumePoint = resumeRepository.mergedResumePointEntity(episode).collectAsState(initial = null)

                // The placeholder is applied before the fixed card width, so the loading
                // placeholder covers the whole card width.
                val episodeModifier = Modifier
                    .placeholder(isLoading)
                    .width(AppDimens.episodeCardWidth)

                val title = episode.name
                val artwork = episode.artworkImage.orEmpty()
                // The card never gets a description in either variant.
                val description = null
                // The podcast's name fills the date slot, and it is empty when the episode has no
                // podcast.
                val date = episode.podcast?.name ?: ""
                // While this episode plays, the player's own duration value is used as is.
                // Otherwise the stored length in milliseconds is passed through convertMsToS.
                val duration = if (isPlaying) player.duration.value
                else convertMsToS(episode.durationMs.toDouble())

                // getCurrentTimeMs receives the playing flag, the signed-in state, the live player
                // position and the stored resume position, which is null when the episode has
                // none. Its result is converted like the duration.
                val playTime = convertMsToS(
                    getCurrentTimeMs(
                        isPlaying,
                        showProgress.value,
                        player.position.value,
                        currentResumePoint?.resumePositionMs?.toDouble(),
                    )
                )

                val context = LocalContext.current
                val durationRemaining = getEpisodeProgressStateLabel(
                    episode,
                    showProgress.value,
                    isPlaying,
                    true,
                    currentResumePoint,
                    context,
                )

                // False until the resume-point flow emits an entity, and also false when that
                // entity is null.
                val watchedAll: Boolean = resumePoint.value?.fullyPlayed ?: false
                // Example: downloaded and signed in gives 100 whatever the progress. Downloaded
                // but signed out with no progress emitted yet gives 0.
                val downloadState: Int = if (isDownloaded.value &&
                    showProgress.value
                ) {
                    100
                } else {
                    downloadProgress.value ?: 0
                }

                // Only a RenderableSectionEpisodeHorizontalList parent is accepted by the grid
                // variant.
                val section = listState as RenderableSectionEpisodeHorizontalList
                // indexOf uses equality and returns the first match, so the number is 1-based. An
                // episode that is absent from the list gets 0, and a duplicate gets the first
                // position.
                val episodeN = section.list.indexOf(episode) + 1
                EpisodeHorizontalCard(
                    episodeModifier,
                    artwork,
                    date,
                    title,
                    durationRemaining,
                    description,
                    color,
                    watchedAll,
                    currentPlayButtonState,
                    isEpisodeLoading,
                    downloadEnabled,
                    downloadState,
                    playTime,
                    duration,
                    episodeN,
                    remember(keyboardController, actions, expanded, section, episode) {
                        ClickActionLambda(
                            keyboardController,
                            actions,
                            expanded,
                            section,
                            episode,
                            1,
                        )
                    },
                    remember(activity, resumePoint, resumeRepository, episode) {
                        ResumeActionLambda(
                            activity,
                            resumePoint,
                            resumeRepository,
                            episode,
                            1,
                        )
                    },
                    remember(actions, expanded, section, resumeRepository, episode, player) {
                        PlayActionLambda(
                            actions,
                            expanded,
                            section,
                            resumeRepository,
                            episode,
                            player,
                            4,
                        )
                    },
                    remember(
                        activity,
                        podcastRepository,
                        appState,
                        episode,
                        showProgress,
                        isDownloaded,
                        downloadProgress,
                        player,
                    ) {
                        EpisodeActionLambda(
                            activity,
                            podcastRepository,
                            appState,
                            episode,
                            showProgress,
                            isDownloaded,
                            downloadProgress,
                            player,
                            1,
                        )
                    },
                    remember(actions, expanded, section, episode) {
                        // Besides actions and expanded, it receives the section and episode, the
                        // same objects the play and click lambdas get.
                        EpisodeExpandLambda(actions, expanded, section, episode, 0)
                    },
                )
            }

            // RenderableVerticalGridRow item
            else -> {
                // A weight can only be set inside a RowScope, so the row variant needs the
                // caller's row scope here.
                val paddingcoverrow = scope as RowScope
                val episode = item as Episode

                val mediaMetadata = player.currentMetadata.value
                val isCurrentEpisode = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == episode.id.toString()
                val isPlaying = player.isPlaying() && isCurrentEpisode

                // Play button state
                val currentPlayButtonState = if (isPlaying) PlayButtonState.Pause else PlayButtonState.Play

                val isEpisodeLoading = player.isPlayingState.observeAsState().value == true && isCurrentEpisode

                val currentResumePoint = resumeRepository.mergeResumePoint(episode)

                val episodeIdp = episode.id
                val downloadProgress = podcastRepository.downloadManager.getPodcastEpisodeProgress(episodeIdp).observeAsState(
                    initial = null,
                )

                val downloadEnabled = appState.featureFlags.value?.podcastDownloadEnabled == true
                val isDownloadedFlow = podcastRepository.downloadManager.isEpisodeDownloaded(episode.id)
                val isDownloaded = isDownloadedFlow.collectAsState(initial = false)
                val color by appState.accentColor.observeAsState(initial = AppColors.defaultThemeColor)

                val activity = LocalActivity.current

                // listen to resumePoint changes
                val resumePoint = resumeRepository.mergedResumePointEntity(episode).collectAsState(initial = null)

                // weight is a RowScope extension, so it is reached through with. Cards with weight
                // 1 split the row width equally instead of taking the grid's fixed width.
                val episodeModifier = with(paddingcoverrow) {
                    Modifier
                        .placeholder(isLoading)
                        .weight(1f)
                }

                val title = episode.name
                val artwork = episode.artworkImage.orEmpty()
                val description = null
                val date = episode.podcast?.name ?: ""
                val duration = if (isPlaying) player.duration.value
                else convertMsToS(episode.durationMs.toDouble())

                val playTime = convertMsToS(
                    getCurrentTimeMs(
                        isPlaying,
                        showProgress.value,
                        player.position.value,
                        currentResumePoint?.resumePositionMs?.toDouble(),
                    )
                )

                val context = LocalContext.current
                val durationRemaining = getEpisodeProgressStateLabel(
                    episode,
                    showProgress.value,
                    isPlaying,
                    true,
                    currentResumePoint,
                    context,
                )

                val watchedAll: Boolean = resumePoint.value?.fullyPlayed ?: false
                // Same rule as the grid branch: 100 only when downloaded and signed in, else the
                // progress, or 0 when none has been emitted.
                val downloadState: Int = if (isDownloaded.value && showProgress.value)
                    100
                else downloadProgress.value ?: 0

                // Only a RenderableSectionEpisodeRow parent is accepted by the row variant, and it
                // is also the section handed to the click lambdas.
                val list = listState as RenderableSectionEpisodeRow
                // The card gets no number unless the section asks for numbers and has a fulllist.
                // The position is counted in fulllist, and an episode absent from it gets 0.
                val episodeN: Int? = if (list.showNumbers && list.fulllist != null) {
                    list.fulllist.indexOf(episode) + 1
                } else null
                EpisodeHorizontalCard(
                    episodeModifier,
                    artwork,
                    date,
                    title,
                    durationRemaining,
                    description,
                    color,
                    watchedAll,
                    currentPlayButtonState,
                    isEpisodeLoading,
                    downloadEnabled,
                    downloadState,
                    playTime,
                    duration,
                    episodeN,
                    remember(keyboardController, actions, expanded, list, episode) {
                        ClickActionLambda(
                            keyboardController,
                            actions,
                            expanded,
                            list,
                            episode,
                            2,
                        )
                    },
                    remember(activity, resumePoint, resumeRepository, episode) {
                        ResumeActionLambda(
                            activity,
                            resumePoint,
                            resumeRepository,
                            episode,
                            2,
                        )
                    },
                    remember(actions, expanded, list, resumeRepository, episode, player) {
                        PlayActionLambda(
                            actions,
                            expanded,
                            list,
                            resumeRepository,
                            episode,
                            player,
                            5,
                        )
                    },
                    remember(
                        activity,
                        podcastRepository,
                        appState,
                        episode,
                        showProgress,
                        isDownloaded,
                        downloadProgress,
                        player,
                    ) {
                        EpisodeActionLambda(
                            activity,
                            podcastRepository,
                            appState,
                            episode,
                            showProgress,
                            isDownloaded,
                            downloadProgress,
                            player,
                            2,
                        )
                    },
                    remember(actions, expanded, list, episode) {
                        // The same construction as the grid branch, but with the row section as
                        // the section argument.
                        EpisodeExpandLambda(actions, expanded, list, episode, 1)
                    },
                )
            }
        }
    }
}

/**
 * The card of [episode] as the episode sections call it, from their grid column or row: [this] is
 * that scope. A [RenderableSectionEpisodeRow] parent gets the row variant, any other the grid one.
 */
@Composable
fun Any.EpisodeCardRenderer(
    episode: Episode?,
    playerViewModel: PlayerViewModel,
    resumePointRepository: ResumePointRepository,
    downloadController: DownloadController,
    viewModel: MainViewModel,
    isLoading: Boolean,
    isLogged: State<Boolean>,
    parent: Renderable,
    softwareKeyboardController: SoftwareKeyboardController?,
    interactionHandler: InteractionHandler,
    wallState: State<Brand?>,
) {
    // The grid pads its last column with nulls: those cells stay empty.
    if (episode == null) return
    // Example: a RenderableSectionEpisodeRow parent gives variant 1 and the weighted row card,
    // while any other Renderable gives 0 and the fixed-width card, which then requires a
    // RenderableSectionEpisodeHorizontalList.
    val variant = if (parent is RenderableSectionEpisodeRow) 1 else 0
    // A new renderer is created on every composition and invoked immediately, with the receiver as
    // scope. The signed-in state becomes showProgress, and the brand state becomes the expanded
    // state carried by the click lambdas.
    EpisodeCardRenderer(
        playerViewModel, resumePointRepository, downloadController, viewModel, isLoading, isLogged,
        parent, softwareKeyboardController, interactionHandler, wallState, variant,
    )(this, episode)
}
