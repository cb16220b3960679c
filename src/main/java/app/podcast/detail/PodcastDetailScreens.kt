/*
 * Builds the podcast detail screen in Compose: a toolbar scaffold around one lazy list holding a
 * header, period and filter pills, a growing slice of episode cards with banners between some of
 * them, a see-more button and a grid of related podcasts. The loading and error screens reuse the
 * same scaffold with an empty title and no toolbar actions. PodcastDetailScreen remembers the
 * visible episode count and the banner interval and hands both to podcastDetailItems, which reads
 * them to build rows and raises the count on each see-more tap. Each header and episode card
 * resolves its view models from Koin and works out its own play, download and resume state.
 */
package app.podcast.detail

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ads.GamBannerAd
import app.alarm.Navigator
import app.buttons.IconSecondaryButton
import app.buttons.PillButtonText
import app.buttons.PlayButtonState
import app.cast2.PlayerViewModel
import app.download.DownloadController
import app.main.MainViewModel
import app.main.TopBarHeight
import app.podcast.cards.DownloadEpisodePodcastListCard
import app.resume.ResumePointRepository
import app.screens.DrataDexCallbacks
import app.screens.ToolBarScaffold
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.ManageLifecycle
import app.components.ManagedAsyncImage
import placeholder.DeviceUtils.getStatusBarHeight
import placeholder.isTablet
import app.radio.ui.ExpandText
import app.core.convertMsToS
import app.core.getEpisodeProgressStateLabel
import label.getLabelButton
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.MetaEpisodeList
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import org.koin.compose.viewmodel.koinViewModel
import android.app.Activity
import fr.zenrevan.nrj.R

/**
 * Main podcast detail screen inside a [ToolBarScaffold].
 *
 * Related podcasts are laid out in a grid of 4 columns on tablets and 2 on phones.
 */
@Composable
fun PodcastDetailScreen(
    navigator: Navigator? = null,
    innerPadding: PaddingValues = PaddingValues(0.dp),
    showBanner: Boolean,
    compact: Boolean,
    showProgress: Boolean,
    uiState: PodcastDetailContent,
    showPlay: Boolean,
    onBackClick: () -> Unit,
    onLikeClick: (Boolean) -> Unit,
    // The route's callbacks; the toolbar's more button shares the podcast.
    onShareClick: () -> Unit = {},
    onPlayClick: () -> Unit = {},
    onOpenEpisodeClick: () -> Unit = {},
    onEpisodeClick: (PodcastItem) -> Unit = {},
    navigationBack: () -> Unit = {},
    onSubscribeClick: () -> Unit = {},
    onMoreClick: () -> Unit = onShareClick,
    onPeriodClick: () -> Unit = {},
    onFilterClick: () -> Unit = {},
    onTagClick: (String) -> Unit = {},
    onSeeMoreEpisodes: () -> Unit = {},
    onPodcastResumeLifecycle: () -> Unit = {}
) {
    // Read once per composition; it picks the grid's column count below.
    val tablet = isTablet()
    val detail = uiState.detail
    // Keyed on the related list alone, so the grid is rebuilt only when that list changes. A null
    // list leaves relatedItems null, and the related section is then left out.
    val relatedItems = remember(detail.relatedPodcasts) {
        detail.relatedPodcasts?.let {
            val spanCount = if (tablet) 4 else 2
            WallSectionRenderer.buildGrid(it, spanCount)
        }
    }
    val activity = LocalActivity.current

    // Starts at 20 and has no keys, so it survives recomposition and data reloads but resets when
    // the screen leaves composition. podcastDetailItems shows this many episodes and raises it by
    // NUMBER_SHOWED on each tap.
    val seeMoreCount = remember { mutableIntStateOf(20) }
    val meta = uiState.meta
    // Keyed on the repeat value, so a new meta with a different interval resets the state. A
    // missing adRepeat gives 0, which turns off every in-list banner because podcastDetailItems
    // needs repeat > 0.
    val adRepeatState = remember(meta.adRepeat?.repeat) {
        mutableIntStateOf(meta.adRepeat?.repeat ?: 0)
    }

    // The callback is wrapped in a lambda rather than passed directly; ManageLifecycle decides
    // when it runs.
    ManageLifecycle({ onPodcastResumeLifecycle() })

    // The scaffold takes the three flags in the order compact, showProgress, showBanner here.
    ToolBarScaffold(
        innerPadding,
        "",
        AppColors.background,
        compact,
        showProgress,
        showBanner,
        onBackClick,
        {
            // The more button gets onMoreClick, which falls back to onShareClick when the caller
            // passes nothing.
            PodcastDetailTopBarActions(
                uiState = uiState,
                showPlay = showPlay,
                onLikeClick = onLikeClick,
                onMoreClick = onMoreClick
            )
        }
    ) {
        // One LazyColumn holds every row, so the header, episodes and related grid scroll
        // together. The podcastDetailItems rows are added first, so the related grid always comes
        // after the see-more button.
        LazyColumn {
            podcastDetailItems(
                uiState = uiState,
                onTagClick = onTagClick,
                activity = activity,
                onPeriodClick = onPeriodClick,
                onFilterClick = onFilterClick,
                adRepeatState = adRepeatState,
                onSeeMoreEpisodes = onSeeMoreEpisodes,
                seeMoreCount = seeMoreCount
            )
            // Related cells are added only when the podcast has a related list.
            if (relatedItems != null) {
                // The view models are resolved per cell. The DrataDexCallbacks is remembered
                // without keys, so each cell keeps the first one it built while it stays composed.
                items(relatedItems) { cell ->
                    val mainViewModel: MainViewModel = koinViewModel()
                    val playerViewModel: PlayerViewModel = koinViewModel()
                    cell.Composable(
                        remember { DrataDexCallbacks(navigator, mainViewModel, playerViewModel) },
                        false
                    )
                }
            }
        }
    }
}

@Composable
fun LoadingPodcastDetailScreen(
    innerPadding: PaddingValues,
    showBanner: Boolean,
    compact: Boolean,
    showProgress: Boolean,
    onBack: () -> Unit
) {
    // Same scaffold with an empty title and an empty actions lambda, so the toolbar shows only the
    // back control.
    ToolBarScaffold(
        innerPadding,
        "",
        AppColors.background,
        showBanner,
        compact,
        showProgress,
        onBack,
        {}
    ) {
        // The loading placeholder takes the place of the whole list.
        PodcastDetailLoading()
    }
}

@Composable
fun ErrorPodcastDetailScreen(
    navigator: Navigator? = null,
    innerPadding: PaddingValues,
    showBanner: Boolean,
    compact: Boolean,
    showProgress: Boolean,
    error: ErrorResponse
) {
    // Back goes through navigator?.back(), so with a null navigator a back tap does nothing.
    ToolBarScaffold(
        innerPadding,
        "",
        AppColors.background,
        showBanner,
        compact,
        showProgress,
        { navigator?.back() },
        {}
    ) {
        // The error body gets the whole ErrorResponse to render.
        PodcastDetailError(error)
    }
}

/**
 * Header of the podcast detail screen: poster, artwork, title, play button, description and tags.
 *
 * @param podcastDetail Podcast metadata for image, name, description, and tags.
 * @param episodes Episodes currently displayed.
 * @param showBanner Passed on to the label of the play button.
 * @param onTagClick Invoked when a tag is tapped.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HeaderPodcastDetail(
    podcastDetail: PodcastDetail,
    episodes: List<Episode>,
    showBanner: Boolean,
    onTagClick: (String) -> Unit
) {
    // Both dependencies come from Koin during composition; the header asks them for play and
    // resume state on each recomposition.
    val playerViewModel: PlayerViewModel = koinViewModel()
    val resumePointRepository: ResumePointRepository = koinViewModel()

    // The offset adds the status bar to the toolbar height. With a 24dp status bar and a 56dp
    // toolbar, the poster is 210 + 80 = 290dp tall and the column starts 18 + 80 = 98dp from the
    // top.
    val paddingTop = getStatusBarHeight() + TopBarHeight
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The poster fills the width at 30% alpha over a 30% black rectangle, which darkens the
        // backdrop behind the title.
        ManagedAsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .drawWithCache {
                    // The rectangle is drawn before drawContent, so it sits under the faded image
                    // rather than on top of it.
                    onDrawWithContent {
                        drawRect(Color.Black.copy(alpha = 0.3f))
                        drawContent()
                    }
                }
                .height(210.dp + paddingTop),
            url = podcastDetail.posterImage,
            contentDescription = podcastDetail.name,
            contentScale = ContentScale.FillWidth,
            alpha = 0.3f
        )
        Column(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 18.dp + paddingTop,
                    end = 16.dp
                )
        ) {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
            ) {
                // A 96dp square of artwork with 4dp rounded corners; Crop fills the square without
                // distortion.
                ManagedAsyncImage(
                    modifier = Modifier
                        .width(96.dp)
                        .height(96.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .aspectRatio(1f),
                    url = podcastDetail.artworkImage,
                    contentDescription = podcastDetail.name,
                    contentScale = ContentScale.Crop
                )
                Spacer(
                    modifier = Modifier
                        .width(16.dp)
                )
                // This box is as tall as the artwork, so the title is pinned to its top and the
                // play button to its bottom edge.
                Box(
                    modifier = Modifier
                        .height(96.dp)
                ) {
                    Text(
                        text = podcastDetail.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.TopStart)
                            .padding(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 0.dp),
                        color = AppColors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTypography.headerTitle
                    )
                    // The first list (episodes with resume points) decides the resume wording. The
                    // second list is handed to togglePlayback when the button is tapped.
                    val (resumeEpisodes, playedEpisodes) =
                        resumePointRepository.mergeListResumePoint(episodes, null)
                    val shouldShowResume = resumeEpisodes.isNotEmpty()
                    // Passed to getLabelButton as the all-played flag.
                    val hasFullyPlayed =
                        resumePointRepository.hasAllFullyPlayed(
                            episodes,
                            resumeEpisodes
                        )
                    // isPlaying and isPause can be true only while one of this podcast's episodes
                    // is in the player. If another podcast is playing, both stay false and the
                    // button offers to start this one.
                    val currentPlayingEpisode = playerViewModel.findPlayingEpisode(episodes)
                    val isPlaying =
                        playerViewModel.isPlaying() && currentPlayingEpisode != null
                    val isPause =
                        playerViewModel.isPaused() && currentPlayingEpisode != null

                    // With no episodes the play button is left out, but the title still shows.
                    if (episodes.isNotEmpty()) {
                        val label = getLabelButton(
                            isPlaying,
                            isPause,
                            showBanner,
                            LocalContext.current,
                            shouldShowResume,
                            hasFullyPlayed,
                            stringResource(2132017834)
                        )

                        // Raw drawable ids for the pause and play icons.
                        val stateResId = if (isPlaying) 2131231433 else 2131231437

                        // The click lambda captures isPlaying from this composition, and
                        // togglePlayback uses it to choose between pausing and starting.
                        IconSecondaryButton(
                            modifier = Modifier.align(Alignment.BottomStart),
                            text = label,
                            icon = stateResId,
                            onClick = {
                                playerViewModel.togglePlayback(
                                    episodes,
                                    playedEpisodes,
                                    isPlaying
                                )
                            }
                        )
                    }
                }
            }
            Spacer(
                modifier = Modifier
                    .height(24.dp)
            )
            // The expandable description appears only when the podcast has one.
            if (podcastDetail.description != null) {
                ExpandText(
                    text = podcastDetail.description.orEmpty(),
                    modifier = Modifier
                        .align(Alignment.Start)
                        .wrapContentWidth()
                        .wrapContentHeight()
                )
            }
            val tags = podcastDetail.tags
            // The spacer and tag row appear only when there is at least one tag, so a null or
            // empty list leaves no gap.
            if (tags.isNullOrEmpty().not()) {
                Spacer(
                    modifier = Modifier
                        .height(16.dp)
                )
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each tag is an unselected pill, and a tap passes that tag's own text to
                    // onTagClick.
                    podcastDetail.tags?.forEach { label ->
                        PillButtonText(
                            label = label,
                            isSelected = false,
                            onClick = { onTagClick(label) }
                        )
                    }
                }
            }
            // A fixed bottom gap separates the header from the filter row that follows.
            Spacer(
                modifier = Modifier
                    .height(40.dp)
            )
        }
    }
}

@Composable
fun EpisodePodcastCard(
    episode: Episode,
    episodes: List<Episode>,
    showBanner: Boolean,
    compact: Boolean,
    showProgress: Boolean,
    meta: MetaEpisodeList
) {
    val mainViewModel: MainViewModel = koinViewModel()
    val playerViewModel: PlayerViewModel = koinViewModel()
    val resumePointRepository: ResumePointRepository = koinViewModel()
    val podcastDownload: DownloadController = koinViewModel()

    // Compares the player's MEDIA_ID metadata string with this episode's id as text. Only a match
    // lets this card show pause or play-when-ready state.
    val isTheSameId = playerViewModel.metadata.value
        .getString("android.media.metadata.MEDIA_ID") == episode.id.toString()
    // The card shows Pause only when the player is playing and this is the loaded episode;
    // otherwise it shows Play.
    val isPlaying = playerViewModel.isPlaying() && isTheSameId
    val playButtonState = when {
        isPlaying -> PlayButtonState.Pause
        else -> PlayButtonState.Play
    }
    // A null LiveData value counts as false.
    val isTheSamePlaywhenReady =
        playerViewModel.playWhenReady.observeAsState().value == true && isTheSameId
    // Download progress starts as null until the LiveData emits.
    val downloadState = podcastDownload.getEpisodeDownloadProgress(episode.id)
        .observeAsState(initial = null)
    // Starts false until the flow emits, so a downloaded episode briefly looks undownloaded.
    val isDownloaded = podcastDownload.isEpisodeDownloaded(episode.id)
        .collectAsState(initial = false)
    // Uses the default card color until MainViewModel's LiveData has a value.
    val completedEpisodeColor = mainViewModel.episodeCardColor.observeAsState(
        initial = AppColors.episodeCardDefault
    )
    val activityContext = LocalActivity.current
    // Starts as null, and a null resume point reads as not completed with no saved position.
    val resumePointMerged = resumePointRepository.mergedResumePointEntity(episode)
        .collectAsState(initial = null)
    Column(
        modifier = Modifier
    ) {
        // The banner sits above the card, only when the caller asks for it and meta carries a
        // banner.
        val banner = meta.adRepeat?.banner
        if (showBanner && banner != null) {
            GamBannerAd(
                banner,
                Modifier.padding(PaddingValues(horizontal = 0.dp, vertical = 16.dp))
            )
        }
        val modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 8.dp)

        // A downloaded episode shows a full progress bar when progress is displayed.
        val progress = if (isDownloaded.value && showProgress) {
            100
        } else {
            // Otherwise the live download percentage is shown, with 0 until any progress arrives;
            // a downloaded episode with progress hidden also lands here.
            downloadState.value ?: 0
        }
        val description = episode.description.orEmpty()
        val name = episode.name
        val stateLabel = getEpisodeProgressStateLabel(
            episode,
            showProgress,
            isPlaying,
            true,
            resumePointMerged.value,
            LocalContext.current
        )
        // Completed only when a resume point exists and says fullyPlayed.
        val isCompleted = resumePointMerged.value?.fullyPlayed ?: false
        // The saved position is shown only while this episode is not playing and progress is on.
        // In every other case it is 0.
        val convertMsToS = when {
            !isPlaying && showProgress -> resumePointMerged.value?.resumePositionMs?.toDouble()?.convertMsToS() ?: 0L
            else -> 0L
        }
        // While this episode plays, the duration passed to the card is also 0, so both numbers are
        // blank together.
        val durationMs = when {
            !isPlaying -> episode.durationMs.convertMsToS()
            else -> 0L
        }
        // onPlay asks MainViewModel to confirm resume or restart. onMore passes the current
        // download state, with null progress as 0. onClick plays this episode with the whole list
        // so playback can move on through it.
        DownloadEpisodePodcastListCard(
            modifier = modifier,
            title = name,
            description = description,
            color = completedEpisodeColor.value,
            stateLabel = stateLabel,
            isCompleted = isCompleted,
            playButtonState = playButtonState,
            isPlayWhenReady = isTheSamePlaywhenReady,
            longPlayback = durationMs,
            currentPlayback = convertMsToS,
            defaultPlaybackPercentText = compact,
            playbackProgress = progress,
            onPlay = {
                mainViewModel.showResumeOrStartConfirmation(episode)
            },
            onResume = {
                resumePointRepository.handleResumeOrDelete(
                    activityContext,
                    resumePointMerged.value,
                    episode
                )
            },
            onMore = {
                podcastDownload.onDownloadAction(
                    activityContext,
                    mainViewModel,
                    episode,
                    showProgress,
                    isDownloaded.value,
                    downloadState.value ?: 0,
                    playerViewModel
                )
            },
            onDownload = {
                mainViewModel.downloadEpisode(episode)
            },
            onClick = {
                playerViewModel.play(
                    episode,
                    isPlaying,
                    resumePointRepository,
                    episodes
                )
            }
        )
    }
}

/**
 * The podcast detail's rows: the header, the period and sort-and-filter buttons, the first
 * [seeMoreCount] episodes (each [adRepeatState]-th one with its banner above it) and, while more
 * are listed, the button that shows [PodcastDetailViewModel.NUMBER_SHOWED] more.
 */
fun LazyListScope.podcastDetailItems(
    uiState: PodcastDetailContent,
    onTagClick: (String) -> Unit,
    activity: Activity?,
    onPeriodClick: () -> Unit,
    onFilterClick: () -> Unit,
    adRepeatState: MutableIntState,
    onSeeMoreEpisodes: () -> Unit,
    seeMoreCount: MutableIntState
) {
    // The header's showBanner argument is uiState.isLogged.
    item { HeaderPodcastDetail(uiState.detail, uiState.episodes, uiState.isLogged, onTagClick) }
    // The period pill is selected while a date range is set. The sort-and-filter pill is never
    // shown as selected.
    item {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            PillButtonText(stringResource(R.string.filter_date_range), uiState.dateRange != null, onClick = onPeriodClick)
            PillButtonText(stringResource(R.string.lbl_sort_and_filter), false, onClick = onFilterClick)
        }
    }
    // take caps the list at the current count, and a count above the list size just shows every
    // episode.
    itemsIndexed(uiState.episodes.take(seeMoreCount.intValue)) { index, episode ->
        val repeat = adRepeatState.intValue
        EpisodePodcastCard(
            episode,
            uiState.episodes,
            repeat > 0 && index > 0 && index % repeat == 0,
            false,
            uiState.isLogged,
            uiState.meta
        )
    }
    // With 47 episodes and a count of 20, remaining is 27; that number fills the plural label.
    // Once the count reaches or passes the list size, the button goes away.
    val remaining = uiState.episodes.size - seeMoreCount.intValue
    if (remaining > 0) {
        item {
            // The local count is raised before onSeeMoreEpisodes runs, so the extra rows compose
            // from the episodes already held, whatever the callback loads.
            IconSecondaryButton(
                modifier = Modifier.padding(16.dp),
                text = stringResource(R.string.episodes_number_plural, remaining),
                onClick = {
                    seeMoreCount.intValue += PodcastDetailViewModel.NUMBER_SHOWED
                    onSeeMoreEpisodes()
                }
            )
        }
    }
}
