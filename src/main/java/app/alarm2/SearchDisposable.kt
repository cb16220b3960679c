/*
 * When disposed, clears the web radio search by passing null to search.
 */
package app.alarm2

import androidx.compose.runtime.DisposableEffectResult

class SearchDisposable(
    val webRadioViewModel: WebRadioViewModel
) : DisposableEffectResult {
    override fun dispose() {
        webRadioViewModel.search(null)
    }
}
