/*
 * Builds the lazy list for downloaded mixtapes: one row per entry in searchState.mixtapes, then
 * one trailing spacer item sized from keyboardSpace.
 */
package app.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.download.DownloadController
import app.main.MainViewModel
import app.cast2.PlayerViewModel
import app.search.ui.SpacerItemContent

class OfflineMixtapesListBuilder(
    private val searchState: OfflineMixtapesSearch,
    private val itemActions: PlayerViewModel,
    private val playbackActions: DownloadController,
    private val clickedEpisodeId: MutableState<ResumeEpisodesData>,
    private val keyboardController: SoftwareKeyboardController,
    private val menuActions: MainViewModel,
    private val keyboardSpace: Float
): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A single MixtapeItemContent renders every row, and it is given the full mixtape list and
        // the search state along with the view models and the clicked-episode state.
        scope.items(
            items = searchState.mixtapes,
            itemContent = MixtapeItemContent(searchState.mixtapes, itemActions, playbackActions, clickedEpisodeId, keyboardController, menuActions, searchState)
        )

        // Added after the rows, so the spacer is always the last item, even when mixtapes is
        // empty.
        scope.item {
            SpacerItemContent(keyboardSpace, 5).Content()
        }
    }
}
