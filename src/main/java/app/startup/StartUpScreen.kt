@file:JvmName("FetchContinuation")

package app.startup

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.cast2.PlayerViewModel
import app.popup2.PopUpData
import app.popup2.PopUpGenericScreen
import org.koin.androidx.compose.koinViewModel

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
    LaunchedEffect(Unit) {
        // The launch intent's deep link is resolved once; without one, playback may start by itself.
        startUpViewModel.processDeeplink { playerViewModel.autoPlay() }
        val permission = Manifest.permission.ACCESS_COARSE_LOCATION
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            startUpViewModel.onLaunchPermissionResult()
        } else {
            permissionLauncher.launch(permission)
        }
    }
    VideoSplashScreen(
        onVideoStart = { startUpViewModel.onSplashStart() },
        onVideoEnd = { startUpViewModel.onSplashEnd() }
    )
}

/**
 * The update popup: install opens the store, later skips the step; both send the popup's event.
 */
@Composable
fun AppUpdatePopup(state: AppUpdateState.Popup, startUpViewModel: StartUpViewModel) {
    val context = LocalContext.current
    val appUpdate = state.appUpdate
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
