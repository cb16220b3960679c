package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

/**
 * Shows the web onboarding when a base URL is configured and skips it otherwise.
 */
@Composable
fun OnboardingRoute(
    modifier: Modifier,
    // アカウント画面表示リクエストコールバック
    onAccountRequest: () -> Unit,
    // オンボーディング完了コールバック
    onCloseOnboarding: () -> Unit,
    // オンボーディングをスキップする時のコールバック
    onOnboardingSkipped: () -> Unit
) {
    // Fails fast without an owner. The view model is scoped to the nearest owner, so its state
    // survives recomposition.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val viewModel = koinViewModel<OnboardingViewModel>(viewModelStoreOwner = viewModelStoreOwner)
    // Each collected flow recomposes the screen when it changes.
    val isNotificationGranted by viewModel.isNotificationGranted.collectAsState()
    val isGeolocationGranted by viewModel.isGeolocationGranted.collectAsState()
    val onboardingSlidesReady by viewModel.onboardingSlidesReady.collectAsState()
    val shouldTrackOnboardingScreens by viewModel.shouldTrackOnboardingScreens.collectAsState()

    val url = viewModel.onboardingWebViewBaseUrl
    // The URL is read per composition, not observed. Back navigation reuses the skip callback.
    if (url != null) {
        // WebView ベースURLがある場合オンボーディングアプリを表示
        OnboardingScreen(
            modifier = modifier,
            hasNotificationPermission = isNotificationGranted,
            hasGeolocationPermission = isGeolocationGranted,
            onboardingWebViewUrl = url,
            onboardingSlidesReady = onboardingSlidesReady,
            shouldTrackOnboardingScreens = shouldTrackOnboardingScreens,
            onNotificationPermissionResult = viewModel::onNotificationPermissionResult,
            onGeolocationPermissionResult = viewModel::onGeolocationPermissionResultOnboarding,
            onNotificationPermissionRequested = viewModel::requestNotificationPermission,
            onGeolocationPermissionRequested = viewModel::requestGeolocationPermission,
            onResourcesReady = viewModel::onResourcesReady,
            onTrackingEvent = viewModel::handleTrackingEvent,
            onPianoEvent = viewModel::sendPianoEvent,
            onAccountRequest = onAccountRequest,
            onCloseOnboarding = onCloseOnboarding,
            onBackToLogin = onOnboardingSkipped
        )
    } else {
        // WebView ベースURLがない場合はスキップ
        onOnboardingSkipped()
    }
}
