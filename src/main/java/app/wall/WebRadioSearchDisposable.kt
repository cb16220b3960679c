/*
 * Resets the view model's search to null when its disposable effect is disposed.
 */
package app.wall

import androidx.compose.runtime.DisposableEffectResult

class WebRadioSearchDisposable(private val viewModel: WebRadioViewModel): DisposableEffectResult {
    override fun dispose() {
        viewModel.search(null)
    }
}
