/*
 * Renders the collapsed player bar from plain values and holds no state of its own, sending every
 * tap out through callbacks. The layout is a column: an optional thin progress line, then a row
 * with the artwork, a weighted two-line text block and the transport buttons. PlayBarControls
 * decides whether progress shows and which play-button state is drawn. hasNextPrevious and the
 * queue flags decide whether the previous and next buttons exist and whether they step by track or
 * by station. Button taps go to PlayBarAction, and taps on the bar itself go to onClick and
 * onLongClick.
 */
package ui.miniplayer

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.ButtonSize
import app.buttons.PlayButtonState
import app.buttons.PlayerRoundedActionButton
import app.theme.AppColors
import app.theme.AppTypography
import app.components.ManagedAsyncImage
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.getColor
import ui.controls.ContentType
import ui.controls.PlayerContentType
import ui.controls.PlayBarAction
import ui.controls.PlayBarControls

/**
 * The collapsed player: a progress line (podcasts), the artwork, two lines of text and the play
 * button between the previous/next buttons the content has. A tap runs [onClick], a long press
 * [onLongClick]; the buttons go to [callback].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MiniPlayerBar(
    modifier: Modifier = Modifier,
    playbackMode: PlayerContentType,
    iconUrl: String?,
    artworkUrl: String?,
    title: String?,
    subtitle: String?,
    maxPlaybackSeconds: Long,
    playedSeconds: Long,
    isLive: Boolean,
    playing: Boolean,
    hasNextPrevious: Boolean,
    isLoving: Boolean,
    brand: Brand,
    playBarControls: PlayBarControls,
    callback: PlayBarAction,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null
) {
    // Computed once and reused by both the progress line and the play button, so the two always
    // share the brand colour.
    val brandColor = brand.primaryColor.getColor()
    // A null onClick still leaves the bar clickable, but a tap does nothing. A null onLongClick
    // turns the long press off.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.surface)
            .combinedClickable(onClick = { onClick?.invoke() }, onLongClick = onLongClick)
    ) {
        // The maxPlaybackSeconds > 0 check keeps the division below from running on zero. Live
        // content never shows progress.
        if (playBarControls.showProgress && !isLive && maxPlaybackSeconds > 0) {
            // The ratio is clamped. For example, 30 of 120 seconds gives 0.25, and 150 of 120
            // seconds gives 1.25, which is drawn as a full 1.0.
            LinearProgressIndicator(
                progress = (playedSeconds.toFloat() / maxPlaybackSeconds).coerceIn(0f, 1f),
                modifier = Modifier.fillMaxWidth().height(2.dp),
                color = brandColor,
                backgroundColor = AppColors.trackBackground
            )
        }
        // The row fills what the progress line leaves, so the bar's height is shared between the
        // two.
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The artwork wins over the icon. When both are null, the image gets a null model.
            ManagedAsyncImage(
                model = artworkUrl ?: iconUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(4.dp))
            )
            // weight(1f) gives the text the width left after the 48dp artwork and the buttons.
            // Long titles then ellipsize instead of pushing the buttons out of the row.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Text(
                    text = title.orEmpty(),
                    color = AppColors.titleColor,
                    style = AppTypography.cardTitle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = subtitle.orEmpty(),
                    color = AppColors.textSecondary,
                    style = AppTypography.cardSubtitle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Mixtape tracks and podcast episodes step by track, the web radios of the queue by
            // station.
            val trackButtons = hasNextPrevious || playBarControls.hasNextPreviousMixtape
            // The previous button shows when either track stepping or a web-radio queue is
            // available. When both are true, track stepping takes precedence.
            if (trackButtons || playBarControls.hasWebRadioQueue) {
                IconButton(onClick = {
                    if (trackButtons) callback.onPreviousTrack() else callback.onPreviousWebRadio()
                }) {
                    Icon(painterResource(R.drawable.ic_player_previous_hit), contentDescription = null, tint = AppColors.titleColor)
                }
            }
            // The play button is always shown, whatever the other flags say.
            PlayerRoundedActionButton(
                buttonSize = ButtonSize.Small,
                contentType = when (playbackMode) {
                    // Both live radio and web radio use the radio style. MIXTAPE gets its own
                    // style, and any other content type falls back to Podcast.
                    PlayerContentType.DIRECT, PlayerContentType.WEB_RADIO -> ContentType.Radio
                    PlayerContentType.MIXTAPE -> ContentType.Mixtape
                    else -> ContentType.Podcast
                },
                playButtonState = playBarControls.playButtonState,
                playing = playing,
                color = brandColor,
                onClick = {
                    if (playBarControls.playButtonState == PlayButtonState.Stop) callback.onPlayStop() else callback.onPlayPause()
                }
            )
            // This uses the same condition as the previous button, so previous and next always
            // appear together and step the same way.
            if (trackButtons || playBarControls.hasWebRadioQueue) {
                IconButton(onClick = {
                    if (trackButtons) callback.onNextTrack() else callback.onNextWebRadio()
                }) {
                    Icon(painterResource(R.drawable.ic_player_next_hit), contentDescription = null, tint = AppColors.titleColor)
                }
            }
        }
    }
}
