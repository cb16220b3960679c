/*
 * Builds a lazy list of episode rows from an untyped searchState, and function decides how it is
 * read: 0 casts it to ExoPlayerPlaybackStateTranslator, 1 to OfflineEpisodesSearch, and any other
 * value, including the default 2, to ResumeEpisodesData. Each branch adds one row per episode
 * through a row-content class, then one spacer of keyboardSpace plus 16 dp. If searchState does
 * not match the type that function selects, the cast throws ClassCastException while the list is
 * built.
 */
package app.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.download.DownloadController
import app.main.MainViewModel
import app.cast2.PlayerViewModel
import app.resume.ResumePointRepository

class SearchResultsListBuilder(
    private val searchState: Any,
    private val itemActions: PlayerViewModel,
    private val downloadActions: ResumePointRepository,
    private val playbackActions: DownloadController,
    private val menuActions: MainViewModel,
    private val clickedEpisodeId: State<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val keyboardSpace: Dp,
    private val function: Int = 2,
): (LazyListScope) -> Unit {


    override fun invoke(scope: LazyListScope) {
        when(function){
            0-> {
                val state = searchState as ExoPlayerPlaybackStateTranslator
                scope.items(
                    count = state.episodes.size,
                    // The row content is called through its own class: handed on as a function, its
                    // composable invoke is not found (AbstractMethodError).
                    itemContent = EpisodeItemContent(state.episodes, itemActions, downloadActions, playbackActions, menuActions, clickedEpisodeId, keyboardController, state)
                        .let { content -> { index -> content(this, index) } }
                )

                // The spacer comes after all rows, so with zero episodes this item is all the list
                // holds.
                scope.item {
                    Spacer(Modifier.height(keyboardSpace + 16.dp))
                }
            }
            1 -> {
                // Offline episodes use OfflineEpisodeItemContent but take the same arguments and
                // trailing spacer as the other branches.
                val state = searchState as OfflineEpisodesSearch
                scope.items(
                    count = state.episodes.size,
                    // Called through its own class, as EpisodeItemContent above (AbstractMethodError).
                    itemContent = OfflineEpisodeItemContent(state.episodes, itemActions, downloadActions, playbackActions, menuActions, clickedEpisodeId, keyboardController, state)
                        .let { content -> { index -> content(this, index) } }
                )

                scope.item {
                    Spacer(Modifier.height(keyboardSpace + 16.dp))
                }
            }
            else ->{
                // This branch uses the same EpisodeItemContent class as branch 0 and differs only
                // in the type that state is cast to.
                val state = searchState as ResumeEpisodesData
                scope.items(
                    count = state.episodes.size,
                    // The row content is called through its own class: handed on as a function, its
                    // composable invoke is not found (AbstractMethodError).
                    itemContent = EpisodeItemContent(state.episodes, itemActions, downloadActions, playbackActions, menuActions, clickedEpisodeId, keyboardController, state)
                        .let { content -> { index -> content(this, index) } }
                )

                scope.item {
                    Spacer(Modifier.height(keyboardSpace + 16.dp))
                }
            }
        }
    }
}
