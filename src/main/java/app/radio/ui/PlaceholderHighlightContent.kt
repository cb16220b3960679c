package app.radio.ui

import app.buttons.BadgePosition
import placeholder.placeholder
import podcast.ui.PodcastEpisodeHighlightCard
import webradio.WebradioHighlightCard
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class PlaceholderHighlightContent {

    private val kind: Int
    /**
     * Holds the badge position given to the constructor.
     */
    private val playbackState: BadgePosition

    constructor(badgePosition: BadgePosition, kind: Int) {
        this.kind = kind
        this.playbackState = badgePosition
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Here kind 0 picks the podcast episode card and any other value picks the web radio card,
        // the reverse of kind's meaning in HighlightCardContent.
        if (this.kind == 0) {
            PodcastEpisodeHighlightCard(
                "faketitle",
                "",
                "",
                "6 min",
                Modifier.placeholder(true),
                badgePosition = this.playbackState
            )
        } else {
            WebradioHighlightCard(
                "",
                "",
                "",
                Modifier.placeholder(true),
                badgePosition = this.playbackState
            )
        }
    }
}
