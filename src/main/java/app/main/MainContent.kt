package app.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.compose.animation.AnimatedVisibility
import androidx.navigation.compose.currentBackStackEntryAsState
import app.alarm.MainNavHost
import app.alarm.NavControllerNavigator
import app.buttons.LogoButtonLambda
import app.alarm.Navigator
import app.alarm.PlayerNavHost
import app.alarm.TabBar
import app.cast2.PlayerViewModel
import app.player3.BottomSheetChromecastContent
import app.player3.BottomSheetTimerContent
import app.player3.MinimizedPlayer
import ui.actionsheet.WebradioActionBottomSheet
import app.search.ui.SheetContentType
import app.theme.AppColors
import org.koin.androidx.compose.koinViewModel
import ui.controls.PlayerContentType
import ui.actionsheet.EpisodeActionBottomSheet
import ui.actionsheet.MixtapeActionBottomSheet
import ui.actionsheet.PodcastActionBottomSheet
import ui.actionsheet.RadioShowActionBottomSheet
import ui.actionsheet.SearchPeriodActionBottomSheet
import ui.actionsheet.SearchSortActionBottomSheet

/**
 * The main screen once start-up is over: the root navigation graph above the player and the tab
 * bar, the action bottom sheet over them, and the popups and alarm warning on top.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainContent(
    bottomSheetState: ModalBottomSheetState,
    actionBottomSheet: DialogActionLambda,
    mainViewModel: MainViewModel,
    navigator: Navigator,
    sheetVisible: Boolean,
    tabBarNavController: NavHostController,
    rootNavController: NavHostController,
    navigateTo: State<String>,
) {
    val playerViewModel: PlayerViewModel = koinViewModel()
    val showPlayer = playerViewModel.showPlayer.observeAsState(false)
    val playerSheet = playerViewModel.playerSheetState.observeAsState(PlayerSheetState.Collapsed)
    val contentType = playerViewModel.contentType.observeAsState()
    // The player shows while the audio service runs a player on a known kind of item (its metadata has come).
    val playerShown = showPlayer.value && contentType.value.let { it != null && it != PlayerContentType.OTHER }

    // A route asked for from outside the graph is opened once, then the request is cleared.
    LaunchedEffect(navigateTo.value) {
        if (navigateTo.value.isNotEmpty()) {
            navigator.navigateTo(navigateTo.value)
            mainViewModel.onNavigated()
        }
    }

    ModalBottomSheetLayout(
        sheetState = bottomSheetState,
        sheetBackgroundColor = AppColors.bottomSheetBackground,
        sheetContent = {
            if (sheetVisible) {
                when (val type = actionBottomSheet.type) {
                    SheetContentType.None -> Spacer(Modifier.height(1.dp))
                    is SheetContentType.PodcastActions -> PodcastActionBottomSheet(type.podcast, navigator)
                    is SheetContentType.WebRadioActions -> WebradioActionBottomSheet(type.webRadio, navigator)
                    // The removal action is offered only for an episode of the listening history.
                    is SheetContentType.EpisodeActions ->
                        EpisodeActionBottomSheet(type.episode, hideRemoveAction = !type.isHistory, navigator = navigator)
                    is SheetContentType.RadioShowActions -> RadioShowActionBottomSheet(type.radioShow, navigator)
                    is SheetContentType.MixtapeActions -> MixtapeActionBottomSheet(type.mixtape, navigator)
                    SheetContentType.Timer -> BottomSheetTimerContent(Modifier)
                    SheetContentType.Chromecast -> BottomSheetChromecastContent(Modifier)
                    SheetContentType.SearchSort -> SearchSortActionBottomSheet()
                    SheetContentType.SearchPeriod -> SearchPeriodActionBottomSheet()
                }
            } else {
                Spacer(Modifier.height(1.dp))
            }
        }
    ) {
        Box(Modifier.fillMaxSize()) {
            Scaffold(
                backgroundColor = AppColors.background,
                bottomBar = {
                    Column(Modifier.fillMaxWidth()) {
                        // The mini player; a tap opens the full player.
                        if (playerShown) {
                            MinimizedPlayer(alpha = 0f, onClick = playerViewModel::showFullscreenPlayer)
                        }
                        TabBar(rootNavController)
                    }
                }
            ) { innerPadding ->
                Box(Modifier.fillMaxSize()) {
                    MainNavHost(Modifier.fillMaxSize(), rootNavController, navigator, innerPadding)
                }
            }
            // The full player over the tabs: the player graph (its player page, PlayerLayout, then the
            // playlists) and, over that page, the full player (LogoButtonLambda's kind 1), whose bars
            // open the playlists in that graph.
            if (playerShown && playerSheet.value == PlayerSheetState.Expanded) {
                PlayerNavHost(tabBarNavController, PaddingValues())
                AnimatedVisibility(tabBarNavController.currentBackStackEntryAsState().value?.destination?.route == "player") {
                    LogoButtonLambda(playerSheet, NavControllerNavigator(tabBarNavController), 1.dp, playerViewModel)(this)
                }
            }
        }
    }
    DialogPlaceHolder()
    AlarmWarningOverlay()
}
