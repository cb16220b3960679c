/*
 * Effect disposal result that clears the search by passing null to search when disposed.
 */
package app.wall

import androidx.compose.runtime.DisposableEffectResult

class SearchDisposable(private val viewModel: WallViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.search(
            searchText = null,
        )
    }
}
