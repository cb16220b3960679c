/*
 * Stops the view model's reload when its Compose disposable effect is disposed.
 */
package app.titles

import androidx.compose.runtime.DisposableEffectResult

class ReloadDisposable(
    private val viewModel: TitlesBroadcastViewModel
) : DisposableEffectResult {
    override fun dispose() {
          viewModel.stopReload()
    }
}
