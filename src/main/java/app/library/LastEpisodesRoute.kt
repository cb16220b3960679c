/*
 * Builds the screen of the latest episodes of the podcasts the user follows. LastEpisodesScreen
 * starts the bookmark and episode loads once, collects the view model's lastEpisodesFlow and
 * passes it with the bookmarks to EpisodesScreenContent inside the toolbar screen.
 * LastEpisodesLoadedScreen draws the search bar, then placeholders, a no-result message or the
 * episode rows from an ExoPlayerPlaybackStateTranslator. LastEpisodesLoadingScreen draws a fixed
 * skeleton that reads no data. The search bar reports text and checkbox changes to the shared
 * LibraryViewModel through SearchDispatcher cases 0 and 1.
 */
@file:JvmName("LastEpisodesRoute")

package app.library

import androidx.activity.compose.BackHandler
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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.auth.AuthSession
import app.cast2.PlayerViewModel
import app.download.DownloadController
import app.main.MainViewModel
import app.podcast.ui.EpisodeHorizontalCard
import app.resume.ResumePointRepository
import app.screens.WallToolBarScreen
import app.search.SimpleSearchTextField
import app.search.ui.AppState
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import placeholder.placeholder
import podcast.PodcastStatusUpdater

/**
 * The latest episodes of the podcasts the user follows, as the resume list shows its episodes:
 * the search bar, the option to hide the fully played ones, then the episodes found.
 */
@Composable
fun LastEpisodesLoadedScreen(
    compenseToolBar: Dp,
    bottomPadding: Dp,
    lastEpisodes: ExoPlayerPlaybackStateTranslator,
    navigator: Navigator?
) {
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val mainViewModel = koinViewModel<MainViewModel>()
    val resumePointRepository = koinViewModel<ResumePointRepository>()
    val downloadController = koinViewModel<DownloadController>()
    val authSession = koinInject<AuthSession>()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts as false, so the rows are built as for a signed-out user until the session reports a
    // login.
    val isLoggedIn = authSession.loggedFlow.observeAsState(initial = false)

    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .background(AppColors.surface),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Pushes the content down by the toolbar height the caller passes.
        Spacer(Modifier.height(compenseToolBar))
        // The checkbox takes its state from the flag carried with the episodes, so it shows the
        // filter those episodes were built with.
        LastEpisodesSearchBar(lastEpisodes.hideFullyPlayed)
        // Loading is checked first, so an empty list that is still loading shows placeholders
        // rather than the no-result message.
        if (lastEpisodes.isLoading) {
            LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                EpisodePlaceholderListBuilder(modifier = Modifier.placeholder(enabled = true))
            }
        } else if (lastEpisodes.episodes.isEmpty()) {
            // Also reached when the query is null, when the user simply has no latest episodes.
            NoResultSearch(lastEpisodes.query)
        } else {
            LazyColumn(
                Modifier.fillMaxWidth().fillMaxHeight().background(AppColors.surface),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The builder takes everything the rows need, with 0 as its case number, and is
                // then applied to this LazyColumn's scope.
                SearchResultsListBuilder(
                    lastEpisodes,
                    playerViewModel,
                    resumePointRepository,
                    downloadController,
                    mainViewModel,
                    isLoggedIn,
                    keyboardController,
                    bottomPadding,
                    0
                )(this)
            }
        }
    }
}

@Composable
fun LastEpisodesLoadingScreen(compenseToolBar: Dp, bottomPadding: Dp) {
    // The modifier is shared by all four cards.
    val placeholderModifier = Modifier.placeholder(enabled = true)

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(Modifier.height(compenseToolBar))
        SimpleSearchTextField(
            Modifier.placeholder(enabled = true).fillMaxWidth().padding(horizontal = 16.dp),
            stringResource(R.string.search_hint),
            onValueChange = null
        )
        Spacer(Modifier.height(16.dp))
        // Always four cards, whatever the real episode count will be.
        repeat(4) {
            EpisodeHorizontalCard(placeholderModifier, "", title = "placeholder")
            Spacer(Modifier.height(8.dp))
        }
        // Keeps the last card clear of the bottom inset.
        Spacer(Modifier.height(bottomPadding))
    }
}

@Composable
fun LastEpisodesScreen(
    navigator: Navigator? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    val libraryViewModel = koinViewModel<LibraryViewModel>()
    val statusUpdater = koinViewModel<PodcastStatusUpdater>()
    // Back (system or toolbar) leaves the screen and clears the search.
    BackHandler {
        NavigationAction(navigator, libraryViewModel, 0).invoke()
    }
    // Keyed on the constant true, so both loads start once when the screen enters composition,
    // bookmarks first.
    LaunchedEffect(true) {
        statusUpdater.loadUserBookmarks(false)
        libraryViewModel.loadLatestEpisodes()
    }
    val bookmarks = statusUpdater.bookmarks.collectAsState()
    // AppState is shown until the flow emits, matching the view model's own starting state.
    val lastEpisodesState = libraryViewModel.lastEpisodesFlow.collectAsState(AppState)

    // toBack uses the same NavigationAction case as the BackHandler, so both ways out behave
    // alike.
    WallToolBarScreen(
        title = stringResource(R.string.favorite_short),
        containerColor = AppColors.toolbar,
        toolBarColor = AppColors.toolbar,
        contentPadding = contentPadding,
        toBack = NavigationAction(navigator, libraryViewModel, 0),
    ) { top, bottom ->
        EpisodesScreenContent(bookmarks, lastEpisodesState, libraryViewModel, navigator, top, bottom)
    }
}

/** The search field of the latest episodes, and the switch that hides the fully played ones. */
@Composable
fun LastEpisodesSearchBar(hideFullyPlayed: Boolean = false) {
    // Koin returns the same LibraryViewModel as the screen's within one ViewModel store owner, so
    // the search input reaches the flow the screen collects.
    val libraryViewModel = koinViewModel<LibraryViewModel>()

    Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(Modifier.height(8.dp))
        // Case 0 of SearchDispatcher receives each change of the typed text.
        SimpleSearchTextField(
            modifier = Modifier.fillMaxWidth(),
            textPlaceHolder = stringResource(id = R.string.search_hint),
            onValueChange = SearchDispatcher(libraryViewModel, 0)
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Case 1 of SearchDispatcher receives the new checked value; the box only flips once
            // the state carries the new flag back in.
            Checkbox(checked = hideFullyPlayed, onCheckedChange = SearchDispatcher(libraryViewModel, 1))
            Text(stringResource(R.string.listened_title), color = AppColors.text, style = AppTypography.body)
        }
        Spacer(Modifier.height(8.dp))
    }
}
