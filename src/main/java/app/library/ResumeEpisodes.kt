/*
 * Screens for the resume-episodes list. ResumeEpisodesScreen collects
 * LibraryViewModel.resumeEpisodesFlow, starting from AppState, and passes it with the view model
 * and navigator to ToolBarContentLambda inside a WallToolBarScreen. Both system back and toolbar
 * back run NavigationAction with argument 5. ResumeEpisodesLoadedScreen turns a ResumeEpisodesData
 * into one of four views: an empty-state screen, placeholders, a no-result message or the result
 * list. ResumeEpisodesLoadingScreen draws a fixed skeleton without reading any state.
 * ResumeEpisodesSearchBar sends each text change to LibraryViewModel through SearchDispatcher.
 */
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import app.screens.NoContentScreen
import app.screens.NoRecentlyListenedIcon
import app.screens.WallToolBarScreen
import app.search.SimpleSearchTextField
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.errors.GenericErrorScreen
import placeholder.InteractionShield
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.remember
import app.theme.AppColors
import app.alarm2.ToolBarContentLambda
import app.theme.AppTypography
import app.resume.ResumePointRepository
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import placeholder.placeholder
import fr.zenrevan.nrj.R

@Composable
fun ResumeEpisodesLoadedScreen(
    compenseToolBar: Dp,
    bottomPadding: Dp,
    resumeEpisodes: ResumeEpisodesData,
    navigator: Navigator?
) {
    // Collaborators come from Koin and are passed down to every result row.
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val mainViewModel = koinViewModel<MainViewModel>()
    val resumePointRepository = koinViewModel<ResumePointRepository>()
    val authSession = koinInject<AuthSession>()
    val placeholderModifier = Modifier.placeholder(enabled = true)
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts as false, so rows treat the user as logged out until loggedFlow emits; this affects
    // the labels and the 100% download shortcut.
    val isLoggedIn = authSession.loggedFlow.observeAsState(initial = false)
    val downloadController = koinViewModel<DownloadController>()
    val episodes = resumeEpisodes.episodes
    val isLoading = resumeEpisodes.isLoading
    val query = resumeEpisodes.query

    // Both null and "" count as no query. With no query, no episodes and no loading, the whole
    // screen becomes NoContentScreen without a search bar. With a non-empty query and no results,
    // the code falls through, keeps the search bar and shows NoResultSearch instead.
    if (query.isNullOrEmpty() && episodes.isEmpty() && !isLoading) {
        NoContentScreen(NoRecentlyListenedIcon.NoEpisodeResumeReading)
        return
    }


    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .background(AppColors.surface),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Pushes the content below the toolbar by compenseToolBar.
        Spacer(Modifier.height(compenseToolBar))
        ResumeEpisodesSearchBar()
        // Loading is checked before emptiness, so an empty list that is still loading shows
        // placeholders, not the no-result message.
        if (isLoading) {
            LazyColumn(
                Modifier
                    .fillMaxSize()
                    .background(AppColors.surface),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                EpisodePlaceholderListBuilder(modifier = placeholderModifier)
            }
        } else if (episodes.isEmpty()) {
            NoResultSearch(query)
        } else {
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(AppColors.surface),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // SearchResultsListBuilder returns a function that is applied at once to this
                // LazyColumn's scope through (this). It receives the same collaborators and the
                // bottom padding.
                SearchResultsListBuilder(
                    resumeEpisodes,
                    playerViewModel,
                    resumePointRepository,
                    downloadController,
                    mainViewModel,
                    isLoggedIn,
                    keyboardController,
                    bottomPadding
                )(this)
            }
        }
    }
}

/**
 * Static skeleton made of a placeholder search field, the history label row and four placeholder
 * cards. onValueChange is null, so typing dispatches nothing.
 */
@Composable
fun ResumeEpisodesLoadingScreen(compenseToolBar: Dp, bottomPadding: Dp) {
    val placeholderModifier = Modifier.placeholder(enabled = true)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(compenseToolBar))
        SimpleSearchTextField(
            Modifier
                .placeholder(enabled = true)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            stringResource(R.string.search_hint),
            onValueChange = null
        )

        Spacer(Modifier.height(16.dp))
        Row(
            Modifier
                .height(40.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                stringResource(R.string.historic_label),
                placeholderModifier,
                AppColors.text,
                style = AppTypography.body
            )
        }
        Spacer(Modifier.height(12.dp))


        // Episodes
        repeat(4) {
            EpisodeHorizontalCard(
                placeholderModifier,
                "",
                title = "placeholder",
            )
            Spacer(Modifier.height(8.dp))
        }

        // Keeps the last skeleton card clear of bottom content by bottomPadding.
        Spacer(Modifier.height(bottomPadding))
    }
}

@Composable
fun ResumeEpisodesScreen(
    navigator: Navigator? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    val libraryViewModel = koinViewModel<LibraryViewModel>()
    // Intercepts system back while this screen is composed and runs the same NavigationAction as
    // the toolbar's back button.
    BackHandler {
        NavigationAction(navigator, libraryViewModel, 5).invoke()
    }
    // AppState is the value shown until the flow first emits.
    val resumeEpisodeState = libraryViewModel.resumeEpisodesFlow.collectAsState(AppState)

    // The content lambda receives top and bottom values and hands them, together with the
    // collected state, to ToolBarContentLambda. That call returns a function, which is applied
    // with the toolbar content receiver.
    WallToolBarScreen(
        title = stringResource(R.string.title_resume_wait),
        containerColor = AppColors.toolbar,
        toolBarColor = AppColors.toolbar,
        contentPadding = contentPadding,
        toBack = NavigationAction(navigator, libraryViewModel, 5),
    ) { top, bottom ->
        ToolBarContentLambda(resumeEpisodeState, libraryViewModel, navigator)(this, top, bottom)
    }
}

@Composable
fun ResumeEpisodesSearchBar() {
    // Resolved per composition owner, so under the same ViewModelStoreOwner this is the
    // LibraryViewModel instance the screen uses, and queries reach the flow the screen collects.
    val libraryViewModel = koinViewModel<LibraryViewModel>()

    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(8.dp))

        // Each text change goes to SearchDispatcher, built with argument 2, which forwards it to
        // libraryViewModel.
        SimpleSearchTextField(
            modifier = Modifier
                .fillMaxWidth(),
            textPlaceHolder = stringResource(id = R.string.search_hint),
            onValueChange = SearchDispatcher(libraryViewModel, 2)
        )
        Spacer(Modifier.height(8.dp))
    }
}
