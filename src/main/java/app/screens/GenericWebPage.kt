/*
 * Shows a titled screen whose body is one long-lived WebView, placed below a status-bar spacer and
 * a top bar. The WebView is built and configured once and gets a WebPageClient. WebViewDisposable
 * tears it down when the screen leaves composition. Back presses go through the page history first
 * and only then reach the navigator.
 */
package app.screens

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.navigation.TopNavigationBar
import app.core.addDidomiNoticeConfig
import app.alarm.AppNavigator
import app.theme.AppColors
import placeholder.DeviceUtils.getStatusBarHeight

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun GenericWebPageScreen(
    title: String,
    urlPage: String,
    injectUserToken: Boolean,
    navigator: AppNavigator? = null
) {
    val context = LocalContext.current

    val statusBarHeight = getStatusBarHeight()

    // The result callback is empty; WebPageClient uses this launcher only to start outside
    // activities.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { }

    // This is recomputed only when urlPage changes, and the result of addDidomiNoticeConfig is
    // what gets loaded.
    val currentUrl by remember(urlPage) { mutableStateOf(addDidomiNoticeConfig(urlPage)) }

    // There are no keys here, so the same WebView and its history survive recomposition, even if
    // injectUserToken later changes.
    val webView = remember {
        WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.userAgentString = settings.userAgentString + " Acme-Android"
            // This is a static call, so it turns off remote debugging for every WebView in the
            // process.
            WebView.setWebContentsDebuggingEnabled(false)

            webViewClient = WebPageClient(injectUserToken, context, cameraLauncher)
        }
    }

    // With a Unit key this runs once per entry into composition, and its dispose destroys the
    // WebView on exit.
    DisposableEffect(Unit) {
        WebViewDisposable(webView)
    }

    // For example, after two link taps the first two presses go back in the page and the third
    // leaves the screen. With a null navigator that third press does nothing.
    BackHandler {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            navigator?.back()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(statusBarHeight))

        TopNavigationBar(
            modifier = Modifier
                .background(AppColors.pageBackground)
                .height(44.dp)
                .fillMaxWidth(),
            text = title,
            onClick = {
                navigator?.back()
            }
        )

        // The factory returns the remembered instance. The update block loads currentUrl after
        // creation and again when it recomposes with a changed value.
        AndroidView(
            factory = { webView },
            modifier = Modifier
                .background(AppColors.pageBackground)
                .fillMaxSize(),
        ) { webView ->
            webView.loadUrl(currentUrl)
        }
    }
}
