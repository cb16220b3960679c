/*
 * Lays out the trailing toolbar actions: a like toggle tinted with the podcast's tint, a
 * ComposeSpacing(16) gap, then a 24 dp back button.
 */
package app.podcast.detail

import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PodcastDetailToolBarActions(
    podcast: Podcast,
    isLiked: Boolean,
    onLikeClick: (Boolean) -> Unit,
    onBackClick: () -> Unit
) {
    // The callback receives the negation of isLiked, which is the state being requested rather
    // than the current one.
    LikeButton(isSelected = isLiked, tint = podcast.tint, enabled = true, onLikeClick = { onLikeClick(!isLiked) })
    ComposeSpacing(16, Modifier)
    IconButton(onClick = onBackClick, modifier = Modifier.size(24.dp)) { BackIcon() }
}
