/*
 * Removes the WebView from any parent before destroying it, because WebView.destroy expects a
 * detached view.
 */
package app.screens

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

class WebViewDisposable(private val view: WebView) : DisposableEffectResult {
    override fun dispose() {
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
    }
}
