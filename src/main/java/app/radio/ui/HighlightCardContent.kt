/*
 * Renders one highlight card in a lazy list, either for a web radio or for a radio show's
 * highlighted episode. Each constructor records in kind which of the two it was built for, and
 * stores the content and callbacks under erased types. invoke reads kind to cast them back and to
 * pick WebradioHighlightCard or PodcastEpisodeHighlightCard. The playing id is compared with the
 * card's own id to set both the button's state and whether the button is shown.
 */
package app.radio.ui

import app.buttons.BadgePosition
import app.buttons.PlayButtonState
import app.core.convertMsToTime
import podcast.ui.PodcastEpisodeHighlightCard
import webradio.WebradioHighlightCard
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import fr.zenrevan.nrjnetwork.model.EpisodeHighlight
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent
import fr.zenrevan.nrj.R

class HighlightCardContent {

    /**
     * The web radio constructor sets 0 and the radio show one sets 1; the unchecked casts in
     * invoke rely on kind matching the types that constructor stored.
     */
    private val kind: Int
    private val playingId: String?
    private val content: IncludedContent
    private val isPlaying: Boolean
    private val isPlayable: Boolean
    private val badgePosition: BadgePosition
    /**
     * A bare function type lets both constructors' callbacks share one field; invoke casts it back
     * according to kind.
     */
    private val onClick: Function1<*, Unit>
    private val onFavorite: Function<Unit>

    constructor(
        playingId: String?,
        webRadio: WebRadio,
        isPlaying: Boolean,
        isPlayable: Boolean,
        badgePosition: BadgePosition,
        onFavorite: (WebRadio, Boolean) -> Unit,
        onClick: (WebRadio) -> Unit
    ) {
        this.kind = 0
        this.playingId = playingId
        this.content = webRadio
        this.isPlaying = isPlaying
        this.isPlayable = isPlayable
        this.badgePosition = badgePosition
        this.onFavorite = onFavorite
        this.onClick = onClick
    }

    constructor(
        radioShow: RadioShowDetail,
        playingId: String?,
        isPlaying: Boolean,
        isPlayable: Boolean,
        badgePosition: BadgePosition,
        onClick: (EpisodeHighlight) -> Unit,
        onFavorite: (EpisodeHighlight) -> Unit
    ) {
        this.kind = 1
        this.playingId = playingId
        this.content = radioShow
        this.isPlaying = isPlaying
        this.isPlayable = isPlayable
        this.badgePosition = badgePosition
        this.onClick = onClick
        this.onFavorite = onFavorite
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (this.kind == 0) {
            // The playing id may hold several comma separated ids; the first one is compared
            val currentId = this.playingId?.let { it.split(*arrayOf(",")).toTypedArray()[0] }
            val webRadio = this.content as WebRadio
            // A null playingId leaves currentId null, so matchesId is false. For example, "12,34"
            // matches only the radio whose id prints as "12".
            val matchesId = currentId == webRadio.id.toString()

            val isPlaying = this.isPlaying
            // Stop appears only when playback is on and this radio is the current one; the episode
            // branch uses Pause instead.
            val buttonState = if (isPlaying && matchesId) PlayButtonState.Stop else PlayButtonState.Play
            // A card whose id doesn't match the playing id hides the button even when isPlayable
            // is true.
            val showPlayButton = this.isPlayable && matchesId

            val label = stringResource(R.string.radio_live)
            val title = webRadio.name
            val imageUrl = webRadio.artworkImage ?: ""
            val description = webRadio.description ?: ""
            val onFavorite = this.onFavorite as (WebRadio, Boolean) -> Unit
            val onClick = this.onClick as (WebRadio) -> Unit

            // The play click passes the radio and whether it is the one playing now. Keying
            // remember on these values keeps the same lambda until one of them changes.
            val onPlayClickLambda: () -> Unit = remember(onFavorite, webRadio, isPlaying, matchesId) {
                { onFavorite(webRadio, isPlaying && matchesId) }
            }
            val onClickLambda: () -> Unit = remember(onClick, webRadio) {
                { onClick(webRadio) }
            }

            WebradioHighlightCard(
                labelText = label,
                imageUrl = imageUrl,
                descriptionText = description,
                titleText = title,
                playbackState = buttonState,
                showPlayButton = showPlayButton,
                badgePosition = this.badgePosition,
                onPlayClick = onPlayClickLambda,
                onClick = onClickLambda
            )
        } else {
            val radioShow = this.content as RadioShowDetail
            // With no episode highlight, the early return leaves this lazy item empty.
            val highlight = radioShow.episodeHighlight ?: return

            // Unlike the web radio branch, the whole playingId is compared here without splitting
            // on commas.
            val matchesId = this.playingId == highlight.episode.id.toString()
            val buttonState = if (this.isPlaying && matchesId) PlayButtonState.Pause else PlayButtonState.Play
            val showPlayButton = this.isPlayable && matchesId
            val title = highlight.title
            val episodeName = highlight.episode.name
            val imageUrl = highlight.episode.artworkImage ?: ""
            val context = LocalContext.current
            // durationMs is widened to Long and converted with the composition's Context; the
            // result becomes the card's duration.
            val duration = convertMsToTime(highlight.episode.durationMs.toLong(), context)
            val onClick = this.onClick as (EpisodeHighlight) -> Unit
            val onFavorite = this.onFavorite as (EpisodeHighlight) -> Unit
            // Play and favorite clicks both go to the same onFavorite callback with the highlight;
            // only the card click uses onClick.
            val onPlayLambda = onFavorite

            val onClickLambda: () -> Unit = remember(onClick, highlight) {
                { onClick(highlight) }
            }
            val onFavoriteLambda: () -> Unit = remember(onFavorite, highlight) {
                { onFavorite(highlight) }
            }
            val onPlayClickLambda: () -> Unit = remember(onPlayLambda, highlight) {
                { onPlayLambda(highlight) }
            }

            PodcastEpisodeHighlightCard(
                title = title,
                episodeName = episodeName,
                imageUrl = imageUrl,
                duration = duration,
                playbackState = buttonState,
                showPlayButton = showPlayButton,
                badgePosition = this.badgePosition,
                onClick = onClickLambda,
                onFavorite = onFavoriteLambda,
                onPlayClick = onPlayClickLambda
            )
        }
    }
}
