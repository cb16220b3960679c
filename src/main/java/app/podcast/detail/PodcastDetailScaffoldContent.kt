/*
 * Hosts the podcast detail list in a full-size LazyColumn with the app background and animated
 * size changes. Its content is a PodcastDetailListContent built inside remember, so the builder
 * object is only recreated when one of the listed keys changes, and the scroll position lives in
 * the caller's listState.
 */
package app.podcast.detail

import android.app.Activity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.alarm.Navigator

@Composable
fun PodcastDetailScaffoldContent(
    bottomPadding: Dp,
    listState: LazyListState,
    podcast: Podcast,
    onLikeClick: (Boolean) -> Unit,
    activity: Activity,
    onShareClick: () -> Unit,
    onPlayClick: () -> Unit,
    subscribedState: State<Boolean>,
    onOpenEpisodeClick: () -> Unit,
    episodes: List<PodcastItem>?,
    detailRoute: Navigator?,
    playingState: State<Boolean>
) {
    // The remember keys are compared on every recomposition. For subscribedState the key is the
    // State object, not its value, so a change of subscription status alone keeps the same
    // builder; lambdas created anew by a caller on each recomposition would count as new keys and
    // rebuild it.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(AppColors.background)
            .animateContentSize(),
        state = listState,
        content = remember(
            podcast,
            onLikeClick,
            activity,
            onShareClick,
            onPlayClick,
            subscribedState,
            onOpenEpisodeClick,
            episodes,
            detailRoute,
            bottomPadding
        ) {
            // The bottomPadding parameter becomes contentPadding, the height of the spacer that
            // ends the list.
            PodcastDetailListContent(
                episodes = episodes,
                podcast = podcast,
                onLikeClick = onLikeClick,
                activity = activity,
                onShareClick = onShareClick,
                onPlayClick = onPlayClick,
                playingState = playingState,
                onOpenEpisodeClick = onOpenEpisodeClick,
                subscribedState = subscribedState,
                detailRoute = detailRoute,
                contentPadding = bottomPadding,
            )
        }
    )
}
