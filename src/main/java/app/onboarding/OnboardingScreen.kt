/*
 * Hosts the web onboarding in a WebView and connects its JavaScript bridge to native permission
 * prompts, tracking and navigation callbacks. The WebView, the bridge and the PermissionRequests
 * holder are each remembered once. The prompt lambdas in the holder are reassigned on every
 * composition, so the bridge always reaches the latest permission flags and launchers. Most bridge
 * callbacks are posted through the WebView to the main thread, because JavaScript interface calls
 * arrive on another thread. Every permission path, whether a dialog answers or is skipped, reports
 * its result and then moves the page to its next slide.
 */
package app.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import org.json.JSONObject

/**
 * The web onboarding page. Its messages reach the app through [NativeBridge]; a permission it asks
 * for is prompted here (or answered at once when already granted), then the page moves on.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun OnboardingScreen(
    modifier: Modifier,
    hasNotificationPermission: Boolean,
    hasGeolocationPermission: Boolean,
    onboardingWebViewUrl: String,
    onboardingSlidesReady: Boolean,
    shouldTrackOnboardingScreens: Boolean,
    onNotificationPermissionResult: (Boolean) -> Unit,
    onGeolocationPermissionResult: (Boolean) -> Unit,
    onNotificationPermissionRequested: () -> Unit,
    onGeolocationPermissionRequested: () -> Unit,
    onResourcesReady: () -> Unit,
    onTrackingEvent: (JSONObject) -> Unit,
    onPianoEvent: (JSONObject) -> Unit,
    onAccountRequest: () -> Unit,
    onCloseOnboarding: () -> Unit,
    onBackToLogin: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so that recomposition keeps the same page and its loaded state. The AndroidView
    // factory below only configures it.
    val webView = remember { WebView(context) }
    val requests = remember { PermissionRequests() }
    // Read through rememberUpdatedState because the bridge is built once and would otherwise keep
    // the first value of shouldTrackOnboardingScreens.
    val trackScreens by rememberUpdatedState(shouldTrackOnboardingScreens)
    // Built once, so the account, close and resources callbacks it posts are those of the first
    // composition. The permission prompts go through requests so they see the current state.
    // Tracking and Piano events are not posted and run on the bridge's calling thread.
    val bridge = remember {
        NativeBridge(
            onNotificationRequest = { webView.post { requests.notification() } },
            onGeolocationRequest = { webView.post { requests.geolocation() } },
            onAccountRequest = { webView.post(onAccountRequest) },
            onCloseOnboarding = { webView.post(onCloseOnboarding) },
            onTrackingEvent = { event -> if (trackScreens) onTrackingEvent(event) },
            onResourcesReady = { webView.post(onResourcesReady) },
            onPianoEvent = onPianoEvent,
            webView = webView
        )
    }
    // After the system dialog answers, the result is reported and the page advances, whether or
    // not the permission was granted.
    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onNotificationPermissionResult(granted)
        bridge.goToNextSlide()
    }
    val geolocationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onGeolocationPermissionResult(granted)
        bridge.goToNextSlide()
    }
    // Below API 33 (TIRAMISU) notifications need no runtime permission, so no dialog is shown and
    // the current flag is reported instead. For example, on API 31 with notifications off it
    // reports false and still advances.
    requests.notification = {
        onNotificationPermissionRequested()
        if (hasNotificationPermission || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onNotificationPermissionResult(hasNotificationPermission)
            bridge.goToNextSlide()
        } else {
            notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    // If already granted, the dialog is skipped and true is reported. Otherwise coarse location is
    // asked for.
    requests.geolocation = {
        onGeolocationPermissionRequested()
        if (hasGeolocationPermission) {
            onGeolocationPermissionResult(true)
            bridge.goToNextSlide()
        } else {
            geolocationLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }
    // Back leaves for the login rather than navigating back inside the page.
    BackHandler(onBack = onBackToLogin)

    Box(modifier = modifier.fillMaxSize()) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = {
                webView.apply {
                    // JavaScript is needed for the page and for the bridge. DOM storage lets the
                    // page keep its local state.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // Setting a WebViewClient makes link loads stay inside this WebView instead of
                    // going to a browser.
                    webViewClient = WebViewClient()
                    // The interface is added before loadUrl so that the page's scripts find it on
                    // the first load.
                    addJavascriptInterface(bridge, BRIDGE_NAME)
                    loadUrl(onboardingWebViewUrl)
                }
            }
        )
        // The spinner covers the page until onboardingSlidesReady is true.
        if (!onboardingSlidesReady) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/** The name under which the page finds the bridge's postMessage. */
private const val BRIDGE_NAME = "AndroidNativeBridge"

/** The current permission prompts, set on each composition so that they see its permission state. */
private class PermissionRequests {
    /**
     * The defaults do nothing, so a call made before the first assignment is ignored.
     */
    var notification: () -> Unit = {}
    var geolocation: () -> Unit = {}
}
