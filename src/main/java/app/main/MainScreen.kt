/*
 * Builds the root Compose UI: MainScreen shows the startup screen while the startup view model
 * reports it is running, then switches to MainScreenSkeleton. The skeleton turns the main view
 * model's action-sheet state into a modal bottom sheet, passes new activity intents and pending
 * deep links to the startup view model, and renders MainContent inside the app theme.
 * DialogPlaceHolder and AlarmWarningOverlay each read their own view model's LiveData and show at
 * most one dialog for the current state.
 */
package app.main

import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.util.Consumer
import androidx.navigation.compose.rememberNavController
import app.alarm2.AlarmViewModel
import app.alarm2.PrerequisiteAlarmScreen
import app.cast2.PlayerViewModel
import app.ui.ManageLifecycle
import app.popup.DeleteEpisodePodcastPopup
import app.popup.DeleteMixtapePopup
import app.popup.DeleteProgramWarning
import app.popup.Hidden
import app.popup.MediaRouterPopUpTimer
import app.popup.None
import app.popup.PopupState
import app.popup.SelectDateFilterPopup
import app.popup.UnableToDeleteOfflineContentPopup
import app.popup.VideoNotFoundPopup
import app.popup.VideoNotFoundWarning
import app.search.ui.SheetContentType
import app.startup.StartUpScreen
import app.startup.StartUpViewModel
import app.theme.NRJRadioNewAppTheme
import app.theme.defaultNavigateTo
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import fr.zenrevan.nrj.MainActivity
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun StatusBarColor(statusBarColor: Color) {
    // The controller is remembered across recompositions, but the colour is set again on every
    // recomposition of this function.
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(statusBarColor)
}

@Composable
fun MainScreen() {
    val activity = LocalActivity.current
    val mainViewModel: MainViewModel = koinViewModel()
    val playerViewModel: PlayerViewModel = koinViewModel()
    // The current activity is handed to Koin as a constructor parameter, so the startup view model
    // is created with that activity.
    val startUpViewModel = koinViewModel<StartUpViewModel> {
        parametersOf(activity)
    }
    // Until the LiveData emits, the sheet is treated as hidden with no content.
    val sheetState = mainViewModel.actionSheetState.observeAsState(
        DialogActionLambda(SheetContentType.None, SheetVisibility.Hide)
    )
    val sheetVisible = mainViewModel.sheetVisibility.observeAsState(false)
    val statusBarColor = mainViewModel.statusBarColor.observeAsState(Color.Transparent)
    // Defaults to true, so the startup screen is what shows before startUpRunning first emits;
    // only an emitted false reveals the main skeleton.
    val firstStart = startUpViewModel.startUpRunning.observeAsState(true)

    StatusBarColor(statusBarColor = statusBarColor.value)

    if (firstStart.value) {
        StartUpScreen()
    } else {
        MainScreenSkeleton(
            mainViewModel,
            playerViewModel,
            startUpViewModel,
            sheetVisible.value,
            true,
            sheetState.value
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainScreenSkeleton(
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    startUpViewModel: StartUpViewModel,
    sheetVisible: Boolean,
    showBottomSection: Boolean,
    actionBottomSheet: DialogActionLambda
) {
    val context = LocalContext.current
    // Precondition: this composable must be hosted in MainActivity, otherwise the cast throws
    // ClassCastException.
    val mainActivity = context as MainActivity
    val navController = rememberNavController()
    val tabBarNavController = rememberNavController()
    val coroutine = rememberCoroutineScope()
    // Only sets the sheet's initial value; later changes in the requested mode are applied by the
    // SideEffect below.
    val modalSheetValue: ModalBottomSheetValue = if (actionBottomSheet.mode == SheetVisibility.Show) {
        ModalBottomSheetValue.Expanded
    } else {
        ModalBottomSheetValue.Hidden
    }
    // Every state change the sheet proposes is passed to mainViewModel.onSheetChange, which can
    // reject it; half-expanded is skipped, so the sheet is either expanded or hidden.
    val bottomSheetState =
        rememberModalBottomSheetState(initialValue = modalSheetValue,
            confirmValueChange = mainViewModel::onSheetChange,
            skipHalfExpanded = true)
    val navigateTo = mainViewModel.navigateTo.observeAsState(defaultNavigateTo)
    val isStartUpFinished = startUpViewModel.hasDeepLink.observeAsState(false)

    // A new wrapper is created on each recomposition, but all of them drive the same remembered
    // navController.
    val navigator = NavigatorImpl(navController)

    // Keeps the sheet in line with the requested action
    SideEffect {
        // SideEffect runs after every successful composition, so show or hide is relaunched each
        // time, even when the mode has not changed.
        coroutine.launch {
            if (actionBottomSheet.mode == SheetVisibility.Show) {
                bottomSheetState.show()
            } else {
                bottomSheetState.hide()
            }
        }
    }

    // Keyed on navController: the listener is registered once per controller and removed on
    // dispose, so the activity does not keep calling into a screen that has left composition.
    DisposableEffect(navController) {
        val onNewIntentListener = Consumer<Intent> { intent ->
            startUpViewModel.onNewIntent(intent)
        }
        mainActivity.addOnNewIntentListener(onNewIntentListener)
        onDispose { mainActivity.removeOnNewIntentListener(onNewIntentListener) }
    }

    // Restarts whenever hasDeepLink changes; if a deep link points to a video that is not found,
    // the callback asks the main view model to show VideoNotFoundWarning.
    LaunchedEffect(isStartUpFinished.value) {
        startUpViewModel.consumeCurrentDeepLink(context, navigator, playerViewModel) { mainViewModel.showDialog(VideoNotFoundWarning) }
    }

    NRJRadioNewAppTheme {
        MainContent(
            bottomSheetState = bottomSheetState,
            actionBottomSheet = actionBottomSheet,
            mainViewModel = mainViewModel,
            navigator = navigator,
            sheetVisible = sheetVisible,
            tabBarNavController = tabBarNavController,
            rootNavController = navController,
            navigateTo = navigateTo
        )
    }
}

/**
 * Gets the MainViewModel through koinViewModel and shows the popup that matches its popupState;
 * None, the default, shows nothing.
 */
@Composable
fun DialogPlaceHolder() {
    val mainViewModel = koinViewModel<MainViewModel>()
    val popupState = mainViewModel.popupState.observeAsState(None)

    // popupState.value is a property getter, so Kotlin cannot smart-cast it, and each branch casts
    // explicitly to read the payload.
    when (popupState.value) {
        None -> {}
        Hidden -> MediaRouterPopUpTimer()
        is PopupState.DeleteEpisodeWarning -> {
            DeleteEpisodePodcastPopup(
                (popupState.value as PopupState.DeleteEpisodeWarning).episode,
            )
        }
        is PopupState.DeleteMixtapeWarning -> {
            DeleteMixtapePopup(
                mixtape = (popupState.value as PopupState.DeleteMixtapeWarning).mixtape,
            )
        }
        is DeleteProgramWarning -> UnableToDeleteOfflineContentPopup()
        is PopupState.SelectDateFilter -> {
            SelectDateFilterPopup((popupState.value as PopupState.SelectDateFilter).podcastId)
        }
        is VideoNotFoundWarning -> {
            // Only this popup receives a dismiss callback, which goes to mainViewModel.dismiss.
            VideoNotFoundPopup(
                onDismiss = { mainViewModel.dismiss() })
        }
    }
}

@Composable
fun AlarmWarningOverlay() {
    val viewModel = koinViewModel<AlarmViewModel>()
    val showDialog = viewModel.showAlarmWarning.observeAsState(false)
    ManageLifecycle({ viewModel.checkPrerequisites() })
    if (showDialog.value) PrerequisiteAlarmScreen(true)
}
