/*
 * Builds the lazy list for a podcast detail screen as a reusable function object. The class
 * captures the podcast, episode list, click callbacks and observed states. When a LazyColumn
 * invokes it with its LazyListScope, it emits, in order, the header, actions row, play button,
 * footer and divider, then an optional episode section and a bottom spacer.
 */
package app.podcast.detail

import android.app.Activity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.alarm.Navigator

/**
 * Implementing (LazyListScope) -> Unit lets one instance be passed directly as LazyColumn content
 * and be remembered between recompositions.
 */
class PodcastDetailListContent(
    private val episodes: List<PodcastItem>?,
    private val podcast: Podcast,
    private val onLikeClick: (Boolean) -> Unit,
    private val activity: Activity,
    private val onShareClick: () -> Unit,
    private val onPlayClick: () -> Unit,
    private val playingState: State<Boolean>,
    private val onOpenEpisodeClick: () -> Unit,
    private val subscribedState: State<Boolean>,
    private val detailRoute: Navigator?,
    private val contentPadding: Dp
) : (LazyListScope) -> Unit {
    override fun invoke(listContent: LazyListScope) {
        with(listContent) {
            item {
                EpisodeHeader(podcast = podcast) { enable: Boolean -> onLikeClick(enable) }
            }
            item {
                PodcastDetailActionsRow(activity, podcast, onShareClick)
            }
            item {
                PodcastPlayButton(onPlayClick)
            }
            item {
                PodcastDetailFooter(podcast, playingState, onOpenEpisodeClick, subscribedState)
            }
            item { PodcastDetailDivider() }

            // Null and empty lists both skip the whole episode section, including its two heading
            // items, while the fixed items above and the spacer below are still emitted.
            if (!episodes.isNullOrEmpty()) {
                item { EpisodesHeader() }
                item { EpisodesSubtitle() }
                items(episodes) { episode ->
                    EpisodeListItemContent(episode, detailRoute)
                }
            }

            // The final item is empty space of contentPadding height, so the last rows can scroll
            // clear of the bottom padding.
            item {
                Spacer(modifier = Modifier.height(contentPadding))
            }
        }
    }
}
