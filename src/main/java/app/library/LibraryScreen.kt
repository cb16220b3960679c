/*
 * Shows the library screen: while the auth session reports logged out it shows a connection
 * screen, otherwise a top bar, a tab row and a horizontal pager over the webradio and podcast
 * tabs. The tab row and the pager share one PagerState. Tapping a tab records the index in
 * LibraryViewModel and animates the pager, while the pager's current page decides which tab is
 * selected. The first page comes from the view model's pageState, and ManageLifecycle is handed a
 * lambda that passes the tabs and pager state to switchTab.
 */
package app.library

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.auth.AuthSession
import app.main.MainViewModel
import fr.zenrevan.nrj.R as RadioPodsRes
import app.theme.AppColors
import app.theme.AppTypography
import app.lambdas.TextComponents
import app.ui.ManageLifecycle
import placeholder.DeviceUtils.getStatusBarHeight
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun LibraryScreen(
    navigator: Navigator? = null,
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    val authSession: AuthSession = koinInject<AuthSession>()
    val libraryViewModel: LibraryViewModel = koinViewModel<LibraryViewModel>()
    val mainViewModel: MainViewModel = koinViewModel<MainViewModel>()
    // The key is a constant, so the refresh starts once when the screen enters composition and is
    // not restarted on recomposition; any alert it raises goes to MainViewModel.showAlert.
    LaunchedEffect(true) {
        authSession.ensureFailFastRefresh(mainViewModel::showAlert)
    }
    // With the initial value false, the connection screen shows until loggedFlow first emits true.
    val loggedFlow by authSession.loggedFlow.observeAsState(initial = false)
    // List order fixes page indices: 0 is webradios and 1 is podcasts; the pager calls each
    // content lambda when it composes that page.
    val tabs = listOf(
        TabItem(stringResource(RadioPodsRes.string.webradios_title), "Webradios", { WebradiosLibraryScreen(navigator) }),
        TabItem(stringResource(RadioPodsRes.string.podcast_title), "Podcasts", { PodcastsLibraryScreen(navigator) })
    )
    // initialPage is read only when the state is first remembered; a null pageState falls back to
    // page 0, and the page count follows tabs.size, which is 2.
    val pagerState = rememberPagerState(
        initialPage = libraryViewModel.pageState.value ?: 0,
        pageCount = { tabs.size }
    )
    // This uses the two-argument switchTab overload with the tabs and pager state, unlike the
    // index-only call in Tabs.
    ManageLifecycle({ libraryViewModel.switchTab(tabs, pagerState) })
    if (!loggedFlow) {
        UserConnectionLibraryScreen(navigator, paddingValues)
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(paddingValues)
                .background(AppColors.background),
        ) {
            TopBar(navigator)
            Tabs(tabs, pagerState)
            TabsContent(tabs, pagerState)
        }
    }
}

@Composable
fun TopBar(
    navigator: Navigator? = null
) {
    val mainViewModel: MainViewModel = koinViewModel<MainViewModel>()
    val isFullscreen by mainViewModel.isFullscreen.observeAsState(initial = false)
    // Example: in fullscreen the top padding is 8dp; otherwise a 24dp status bar gives 32dp.
    val topPadding = if (isFullscreen) 8.dp else 8.dp + getStatusBarHeight()
    Box(
        modifier = Modifier
            .background(AppColors.background)
            .padding(top = topPadding)
            .fillMaxWidth()
    ) {
        Text(
            stringResource(RadioPodsRes.string.library_title),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 16.dp),
            color = AppColors.contentColor,
            style = AppTypography.style
        )

        // The actions sit at the right edge; DebugButton emits nothing, so only the settings icon
        // appears.
        Row(modifier = Modifier.align(Alignment.CenterEnd)) {
            DebugButton(navigator)
            // With a null navigator the click has no effect.
            IconButton(
                onClick = {
                    navigator?.navigateTo("settings")
                }
            ) {
                Icon(
                    painter = painterResource(RadioPodsRes.drawable.ic_settings),
                    contentDescription = "Profile",
                    tint = AppColors.contentColor
                )
            }
        }
    }
}

@Composable
fun Tabs(
    tabs: List<TabItem>,
    pagerState: PagerState
) {
    val coroutineScope = rememberCoroutineScope()
    val viewModel: LibraryViewModel = koinViewModel<LibraryViewModel>()
    // The selected tab follows pagerState.currentPage, so swiping the pager also moves the
    // selection and the indicator.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        containerColor = AppColors.background,
        contentColor = AppColors.contentColor,
        indicator = { tabPositions ->
            TabContentLambda(pagerState, tabPositions)
        },
        tabs = {
            tabs.forEachIndexed { index, item ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        coroutineScope.launch {
                            // The view model gets the index before the suspending scroll
                            // animation, so it holds the new tab even if the animation is cut
                            // short.
                            viewModel.switchTab(index)
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    text = { TextComponents(index, item) }
                )
            }
        }
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TabsContent(
    tabs: List<TabItem>,
    pagerState: PagerState
) {
    // Page indices run from 0 to tabs.size - 1 because pageCount reads tabs.size, so tabs[page]
    // stays in range.
    HorizontalPager(
        state = pagerState
    ) { page ->
        tabs[page].content()
    }
}

/**
 * It takes a navigator but emits no UI, so it adds no width to the action row.
 */
@Composable
fun DebugButton(navigator: Navigator?) {
    // Intentionally renders nothing.
}
