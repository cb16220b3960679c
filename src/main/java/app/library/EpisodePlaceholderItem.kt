/*
 * Draws one placeholder row: EpisodeHorizontalCard gets the held modifier and fixed literal
 * arguments, so every instance looks the same.
 */
package app.library

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.podcast.ui.EpisodeHorizontalCard

class EpisodePlaceholderItem(private val modifier: Modifier) {
    @Composable
    fun Content() {
        EpisodeHorizontalCard(
            modifier,
            "",
            "",
            "placeholder"
        )
    }
}
