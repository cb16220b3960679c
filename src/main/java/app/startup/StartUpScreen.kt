/*
 * Composes the start-up screen: the splash video fills a box, and the view model's current step is
 * drawn over it. On first composition, one effect resolves the deep link. It then either reports
 * the location permission as answered, when it is already granted, or asks for it; the launcher's
 * callback makes the same report. The Alarm, AirShipGeoloc and UpdatePopUp steps run their work in
 * effects keyed on the step, so the work runs once for each step value.
 */
@file:JvmName("FetchContinuation")

package app.startup

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.cast2.PlayerViewModel
import app.onboarding.OnboardingRoute
import app.popup2.PopUpData
import app.popup2.PopUpGenericScreen
import app.search.ui.ActionLambda
import fr.zenrevan.nrj.alarm.AlarmScheduler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Shown while the start-up sequence runs: the splash, the location permission request and the
 * start-up steps of [startUpViewModel].
 */
@Composable
fun StartUpScreen(startUpViewModel: StartUpViewModel = koinViewModel()) {
    StartUpContent(startUpViewModel)
}

@Composable
fun StartUpContent(startUpViewModel: StartUpViewModel) {
    val context = LocalContext.current
    val playerViewModel: PlayerViewModel = koinViewModel()
    // The configuration loads once the permission request has been answered, whatever the answer.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        startUpViewModel.onLaunchPermissionResult()
    }
    // With Unit as the key, the block runs once each time the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        // The launch intent's deep link is resolved once; without one, playback may start by itself.
        startUpViewModel.processDeeplink { playerViewModel.autoPlay() }
        val permission = Manifest.permission.ACCESS_COARSE_LOCATION
        // When coarse location is already granted, no dialog is shown and the result is reported
        // directly, so onLaunchPermissionResult is reached on both paths.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            startUpViewModel.onLaunchPermissionResult()
        } else {
            permissionLauncher.launch(permission)
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        VideoSplashScreen(
            onVideoStart = { startUpViewModel.onSplashStart() },
            onVideoEnd = { startUpViewModel.onSplashEnd() }
        )
        // This comes after the splash in the box, so the step is drawn on top of it.
        StartUpStep(startUpViewModel, playerViewModel)
    }
}

/** The current step of the start-up sequence, over the splash; each step's end moves it on. */
@Composable
private fun StartUpStep(startUpViewModel: StartUpViewModel, playerViewModel: PlayerViewModel) {
    val activity = LocalActivity.current
    val alarmScheduler: AlarmScheduler = koinInject()
    // The status is Nothing until the LiveData emits. Nothing, TrackingAcceptance, GeolocPopUp and
    // EpisodeList fall to the empty branch and draw nothing here.
    when (val step = startUpViewModel.status.observeAsState(StartUpSequenceStep.Nothing).value) {
        StartUpSequenceStep.Alarm -> LaunchedEffect(step) {
            // If the stored alarm or its radio is missing, nothing plays, but alarmDone is still
            // called so the sequence moves on.
            alarmScheduler.get(startUpViewModel.alarmId)?.radio?.let { playerViewModel.webRadioLauncher(it, listOf(it), null) }
            startUpViewModel.alarmDone()
        }
        // Skipping goes through StartupAction case 1 and an account request through ActionLambda
        // case 5; closing calls onboardingFinished directly.
        StartUpSequenceStep.Onboarding -> OnboardingRoute(
            modifier = Modifier.fillMaxSize(),
            onAccountRequest = { ActionLambda(5, activity, startUpViewModel).invoke() },
            onCloseOnboarding = { startUpViewModel.onboardingFinished() },
            onOnboardingSkipped = { StartupAction(startUpViewModel, 1).invoke() }
        )
        StartUpSequenceStep.AirShipGeoloc -> LaunchedEffect(step) { startUpViewModel.processAirShipGeoloc() }
        is StartUpSequenceStep.UpdatePopUp -> {
            // The shown event is sent once per UpdatePopUp value, while the popup below is
            // composed on every recomposition of this step.
            LaunchedEffect(step) { startUpViewModel.onUpdatePopupShown() }
            AppUpdatePopup(AppUpdateState.Popup(step.appUpdate), startUpViewModel)
        }
        else -> {}
    }
}

/**
 * The update popup: install opens the store, later skips the step; both send the popup's event.
 */
@Composable
fun AppUpdatePopup(state: AppUpdateState.Popup, startUpViewModel: StartUpViewModel) {
    val context = LocalContext.current
    val appUpdate = state.appUpdate
    // Dismissing goes through StartupAction case 4 and the install button through GeolocAction
    // case 2; each click builds a new action object.
    PopUpGenericScreen(
        popUpData = PopUpData(
            picto = null,
            popUpTile = appUpdate.alertTitle,
            description = appUpdate.alertBody,
            primaryButton = appUpdate.installButton,
            secondaryButton = appUpdate.laterButton,
            showSecondaryButton = true
        ),
        onDismiss = { StartupAction(startUpViewModel, 4).invoke() },
        onPositiveClick = { GeolocAction(startUpViewModel, context, 2).invoke() }
    )
}
