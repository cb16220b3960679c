/*
 * Watches a WebView's page loads and link taps. When a page finishes, it runs Didomi's script once
 * that SDK is ready. If enabled, it also hands the user token to the page, but only when the page
 * shares scheme, host and port with the first history entry. Taps on tel, sms, mailto and Facebook
 * links go to an outside activity through the launcher and are never loaded in the WebView; all
 * other URLs load normally.
 */
package app.screens

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.synonia.auth.api.DalnoNo
import io.didomi.sdk.Didomi
import timber.log.Timber

class WebPageClient(
    private val injectUserToken: Boolean,
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        // This runs on every finished load, so each new page gets the script again.
        Didomi.getInstance().let { didomi ->
            didomi.onReady {
                view.evaluateJavascript(didomi.getJavaScriptForWebView(), null)
            }
        }

        // The origin check keeps the token away from pages on another site that navigation has
        // reached.
        if (injectUserToken && isSameOriginAsStartPage(view, url)) {
            val userToken = DalnoNo.userToken
            // The try/catch lets pages that don't define setUserToken ignore the call silently.
            view.evaluateJavascript(
                "(function(){ try { setUserToken(\"$userToken\"); } catch(e){} })();",
                null
            )
        }
    }

    private fun isSameOriginAsStartPage(view: WebView, url: String?): Boolean {
        val history = view.copyBackForwardList()
        if (url == null || history.size == 0) return false
        val startUrl = history.getItemAtIndex(0)?.originalUrl ?: return false
        val start = Uri.parse(startUrl)
        val current = Uri.parse(url)
        val startHost = start.host ?: return false
        return start.scheme.equals(current.scheme, ignoreCase = true) &&
            startHost.equals(current.host, ignoreCase = true) &&
            start.port == current.port
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Timber.tag("WebView")
        Timber.d("Page started: $url")
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        // The credentials are empty, so the request is always cancelled.
        if ("".isNotEmpty() && "".isNotEmpty()) {
            handler?.proceed("", "")
        } else {
            handler?.cancel()
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Branches are tested in order, so an https link containing ".facebook." takes the third
        // branch. A null request or URL falls through to false.
        request?.url?.toString()?.let { url ->
            when {
                url.startsWith("tel:") -> {
                    runCatching {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        // The launch happens only when an activity resolves. Any throw is logged
                        // to Crashlytics and swallowed.
                        val canResolve = intent.resolveActivity(context.packageManager) != null
                        if (canResolve) {
                            cameraLauncher.launch(intent)
                        }
                        view?.reload()
                    }.onFailure {
                        FirebaseCrashlytics.getInstance().log("tel not supported")
                    }
                    // This returns true even when nothing launched, so the WebView never tries to
                    // load the scheme itself.
                    return true
                }
                url.startsWith("sms:") || url.startsWith("mailto:") -> {
                    runCatching {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        val canResolve = intent.resolveActivity(context.packageManager) != null
                        if (canResolve) {
                            cameraLauncher.launch(intent)
                        }
                        view?.reload()
                    }.onFailure {
                        FirebaseCrashlytics.getInstance().log("sms/mailto not supported")
                    }
                    return true
                }
                url.contains(".facebook.") || url.startsWith("fb:") -> {
                    runCatching {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        val canResolve = intent.resolveActivity(context.packageManager) != null
                        if (canResolve) {
                            cameraLauncher.launch(intent)
                        }
                        view?.reload()
                    }.onFailure {
                        FirebaseCrashlytics.getInstance().log("fb not supported")
                    }
                    return true
                }
            }
        }
        // Returning false lets the WebView load the URL itself.
        return false
    }
}
