/*
 * Renders the downloads screen from the offline-episode state held by OfflineEpisodesViewModel.
 * OfflineEpisodeScreen collects that state inside a toolbar wrapper and shows a skeleton until the
 * data is an OfflineEpisodesSearch. It then shows one of four views: an empty-downloads screen, a
 * single placeholder card while a search runs, a no-result message, or the episode list. Queries
 * typed in OfflineEpisodeSearchBar go to the view model, and its next emission redraws the list.
 * Each card combines player state, resume points, download progress and feature flags into its
 * labels and callbacks.
 */
@file:JvmName("OfflineEpisodeScreens")

package app.library

import android.support.v4.media.MediaMetadataCompat
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.auth.AuthSession
import app.buttons.PlayButtonState
import app.download.DownloadController
import app.podcast.ui.EpisodeHorizontalCard
import fr.zenrevan.nrj.R
import app.main.MainViewModel
import placeholder.placeholder
import app.alarm.Navigator
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import app.cast2.PlayerViewModel
import app.resume.ResumePointRepository
import app.screens.NoContentScreen
import app.screens.NoRecentlyListenedIcon
import app.screens.WallToolBarScreen
import app.search.SimpleSearchTextField
import app.theme.AppColors
import app.theme.AppTypography
import app.core.convertMsToS
import app.core.getCurrentTimeMs
import app.core.getEpisodeProgressStateLabel

/**
 * Picks one of four views from the search state and keeps the search bar above every view except
 * the empty-downloads one. Each row reads player, resume, download and flag state for its own
 * episode, so a change in any of them recomposes only the affected rows.
 */
@Composable
fun OfflineEpisodeLoadedScreen(
    topSpacing: Dp,
    contentBottomPadding: Dp,
    offlineEpisodes: OfflineEpisodesSearch,
    navigator: Navigator?,
) {
    // The dependencies below come from Koin, so the view models are the instances scoped to the
    // current ViewModelStoreOwner, not new ones per call.
    val playerViewModel: PlayerViewModel = koinViewModel()
    val mainViewModel: MainViewModel = koinViewModel()
    val resumePointRepository: ResumePointRepository = koinViewModel()
    val authSession: AuthSession = koinInject()
    // Built once per composition and reused for the single skeleton card shown while searching.
    val placeholderModifier = Modifier.placeholder(true)
    val keyboardController = LocalSoftwareKeyboardController.current
    val downloadController: DownloadController = koinViewModel()
    // Starts as false until the LiveData emits, so for that first frame the logged-in-only
    // behaviour is off: the resume-based label and the 100 percent download state.
    val isLoggedIn by authSession.loggedFlow.observeAsState(false)

    // A null or empty query with no episodes means nothing has been downloaded, as opposed to a
    // search with no matches, so the empty-downloads screen is shown instead of the search UI.
    if (offlineEpisodes.search.isNullOrEmpty() && offlineEpisodes.episodes.isEmpty()) {
        NoContentScreen(
            icon = NoRecentlyListenedIcon.NoPodcastDownload,
            onBackClick = { navigator?.back() },
        )
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .background(AppColors.background),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(topSpacing))
            // Stays above the searching, no-result and list branches so the user can change the
            // query at any time.
            OfflineEpisodeSearchBar()

            if (offlineEpisodes.searching) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.background),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item {
                        EpisodeHorizontalCard(
                            modifier = placeholderModifier,
                            imageUrl = "",
                            episodeTitle = "placeholder",
                        )
                    }
                }
            } else if (offlineEpisodes.episodes.isEmpty()) {
                // Reached only with a non-empty query, because a null or empty query with no
                // episodes already took the empty-downloads branch above.
                NoResultSearch(offlineEpisodes.search)
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(AppColors.background),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The lines below compute per-row state; a row counts as current when the
                    // player's media id string equals the episode id, e.g. episodeId 42 matches
                    // "42".
                    items(offlineEpisodes.episodes) { entity ->
                        val currentEpisodeMediaId =
                            playerViewModel
                                .mediaMetadata
                                .value
                                .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                        val isCurrentEpisode = currentEpisodeMediaId == entity.episodeId.toString()
                        // Drives the button icon, the progress label, the duration source and what
                        // the play button does.
                        val isEpisodePlaying = playerViewModel.isPlaying() && isCurrentEpisode
                        val playButtonState =
                            if (isEpisodePlaying) {
                                PlayButtonState.Pause
                            } else {
                                PlayButtonState.Play
                            }

                        // Read from the observed isPlayingState, unlike the isPlaying() call
                        // above, so this row recomposes when playback starts or stops.
                        val isPlaying =
                            playerViewModel.isPlayingState.observeAsState().value == true && isCurrentEpisode
                        val baseEpisode = entity.episode
                        // A direct value used for the subtitle label and the current time; the
                        // flow-based mergedResumePoint below supplies the fully-played flag and
                        // the toggle.
                        val resumePoint = resumePointRepository.mergeResumePoint(baseEpisode)
                        // Null until the download manager emits; the places that use it below fall
                        // back to 0.
                        val downloadProgress by downloadController.downloadManager
                            .getPodcastEpisodeProgress(entity.episodeId)
                            .observeAsState(null)
                        val featureFlags = mainViewModel.featureFlags.value
                        // Missing flags turn the download control off.
                        val isPodcastDownloadEnabled = featureFlags?.podcastDownloadEnabled ?: false
                        val isEpisodeDownloaded by downloadController.downloadManager
                            .isEpisodeDownloaded(entity.episodeId)
                            .collectAsState(initial = false)
                        val accentColor by mainViewModel.accentColor.observeAsState(AppColors.accent)
                        val activity = LocalActivity.current
                        val mergedResumePoint by resumePointRepository
                            .mergedResumePointEntity(baseEpisode)
                            .collectAsState(initial = null)
                        val podcast = baseEpisode.podcast
                        // Missing podcast data or artwork falls back to empty strings so the card
                        // always gets non-null text.
                        val defaultPodcastName = podcast?.name ?: ""
                        val defaultThumbnail = baseEpisode.artworkImage ?: ""

                        val progressLabel =
                            getEpisodeProgressStateLabel(
                                episode = baseEpisode,
                                isInResume = isLoggedIn,
                                remainingTime = isEpisodePlaying,
                                showPart = true,
                                resumePoint = resumePoint,
                                context = LocalContext.current,
                            )

                        // While this episode plays, the player's live duration is shown; otherwise
                        // the stored durationMs is passed through convertMsToS.
                        val totalDuration =
                            if (isEpisodePlaying) {
                                playerViewModel.duration.value
                            } else {
                                convertMsToS(baseEpisode.durationMs.toDouble())
                            }

                        // getCurrentTimeMs chooses between the live player position and the saved
                        // resume position from the playing and logged-in flags; the resume
                        // position is null when the episode has no resume point.
                        val currentTime =
                            convertMsToS(
                                getCurrentTimeMs(
                                    isLoading = isEpisodePlaying,
                                    restPointLoaded = isLoggedIn,
                                    selectedEpisodeDurationMs = playerViewModel.position.value,
                                    resumePointMs = resumePoint?.resumePositionMs?.toDouble(),
                                ),
                            )

                        // Stays false until the merged resume point flow emits, because it starts
                        // from null.
                        val isFullyPlayed = mergedResumePoint?.fullyPlayed ?: false

                        // A downloaded episode shows as complete while logged in
                        val progressPercent =
                            if (isEpisodeDownloaded && isLoggedIn) {
                                // Logged out, even a downloaded episode shows the raw progress,
                                // e.g. null progress becomes 0.
                                100
                            } else {
                                downloadProgress ?: 0
                            }

                        // Callbacks capture this row's values: the card click hides the keyboard
                        // before opening the episode, mark-as-played sends the current
                        // fully-played flag so the repository can flip it, and download passes
                        // both the downloaded flag and progress.
                        EpisodeHorizontalCard(
                            imageUrl = defaultThumbnail,
                            podcastTitle = defaultPodcastName,
                            episodeTitle = baseEpisode.name,
                            subtitle = progressLabel,
                            accentColor = accentColor,
                            fullyPlayed = isFullyPlayed,
                            playButtonState = playButtonState,
                            isPlaying = isPlaying,
                            isDownloadEnabled = isPodcastDownloadEnabled,
                            entityState = progressPercent,
                            currentTime = currentTime,
                            totalDuration = totalDuration,
                            onCardClick = {
                                keyboardController?.hide()
                                mainViewModel.openEpisode(entity.episode)
                            },
                            onMarkAsPlayedClick = {
                                resumePointRepository.toggleFullyPlayed(
                                    activity,
                                    entity.episode,
                                    mergedResumePoint?.fullyPlayed ?: false,
                                )
                            },
                            onPlayButtonClick = {
                                if (isEpisodePlaying) {
                                    // Pauses only when this row's episode is the one currently
                                    // playing.
                                    playerViewModel.pause()
                                } else {
                                    // Starts offline playback for this entity together with the
                                    // whole search state; the action is built and invoked right
                                    // away on each click.
                                    OfflinePlaybackAction(playerViewModel, entity, false, offlineEpisodes, 0).invoke()
                                }
                            },
                            onDownloadClick = {
                                downloadController.onDownloadAction(
                                    activity,
                                    mainViewModel,
                                    entity.episode,
                                    isLoggedIn,
                                    isEpisodeDownloaded,
                                    downloadProgress ?: 0,
                                    playerViewModel,
                                )
                            },
                            onMoreClick = {
                                mainViewModel.showEpisodeActionBottomSheet(entity.episode)
                            },
                        )
                    }
                    // A trailing item so the last card can scroll clear of the bottom padding
                    // supplied by the toolbar wrapper.
                    item {
                        Spacer(modifier = Modifier.height(contentBottomPadding))
                    }
                }
            }
        }
    }
}

/**
 * A static skeleton shaped like the loaded screen: a search field, a title row and four
 * placeholder cards, all under the placeholder modifier so no real data is needed.
 */
@Composable
fun OfflineEpisodeLoadingScreen(
    topSpacing: Dp,
    contentBottomPadding: Dp,
) {
    val placeholderModifier = Modifier.placeholder(true)

    Column(
        modifier = Modifier,
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(topSpacing))

        // A null onSearch means this field sends no queries while loading.
        SimpleSearchTextField(
            modifier = Modifier
                .placeholder(true)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            textPlaceHolder = stringResource(id = R.string.search),
            onSearch = null,
        )

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(id = R.string.episodes),
                modifier = placeholderModifier,
                style = AppTypography.title,
                color = AppColors.textColor,
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // A fixed count of four cards, spaced 8dp, fills the list area regardless of how many
        // downloads exist.
        repeat(4) {
            EpisodeHorizontalCard(
                modifier = placeholderModifier,
                imageUrl = "",
                episodeTitle = "placeholder",
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        // Matches the bottom padding of the loaded list so the layout does not jump when data
        // arrives.
        Spacer(modifier = Modifier.height(contentBottomPadding))
    }
}

/**
 * Entry point for the downloads screen; without an explicit value, dimensions adds no padding.
 */
@Composable
fun OfflineEpisodeScreen(
    navigator: Navigator? = null,
    dimensions: PaddingValues = PaddingValues(0.dp),
) {
    val viewModel: OfflineEpisodesViewModel = koinViewModel()
    // The initial null, and any data that is not an OfflineEpisodesSearch, routes the content to
    // the loading skeleton.
    val isPlayingState = viewModel.offlineEpisodes.collectAsState(initial = null)

    // The constant key means cleanUp runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(true) {
        viewModel.cleanUp()
    }

    // System back and the toolbar back both reset the search before leaving, so the screen returns
    // to the same state either way; with a null navigator only the reset happens.
    BackHandler {
        viewModel.resetSearchOfflineEpisode()
        navigator?.back()
    }

    WallToolBarScreen(
        topBarLabel = stringResource(id = R.string.your_downloads),
        leftCardBackground = AppColors.secondary,
        topBarBackground = AppColors.secondary,
        padding = dimensions,
        onBackClick = {
            viewModel.resetSearchOfflineEpisode()
            navigator?.back()
        },
        topBarContent = {},
        content = { topSpacing, contentBottomPadding ->
            when (val screenState = isPlayingState.value?.data) {
                is OfflineEpisodesSearch ->
                    OfflineEpisodeLoadedScreen(topSpacing, contentBottomPadding, screenState, navigator)
                else -> OfflineEpisodeLoadingScreen(topSpacing, contentBottomPadding)
            }
        },
    )
}

/**
 * Forwards each query from the field to searchOfflineEpisode; results come back through the
 * offlineEpisodes flow collected in OfflineEpisodeScreen, not through this composable.
 */
@Composable
fun OfflineEpisodeSearchBar() {
    // Resolved through Koin, so it gets the view model scoped to the current owner rather than a
    // separate one.
    val viewModel: OfflineEpisodesViewModel = koinViewModel()

    Column(
        modifier = Modifier,
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // These 8dp spacers add to the 8dp spacing of the loaded screen's column around the field.
        Spacer(modifier = Modifier.height(8.dp))
        SimpleSearchTextField(
            modifier = Modifier.fillMaxWidth(),
            textPlaceHolder = stringResource(id = R.string.search),
            onSearch = { query -> viewModel.searchOfflineEpisode(query) },
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}
