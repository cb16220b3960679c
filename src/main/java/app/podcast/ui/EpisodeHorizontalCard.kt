/*
 * Builds an episode card as a rounded column: a header row (artwork, texts, round play button), an
 * optional description, a progress bar and a row of action icons. Each click target is enabled
 * only when its callback is non-null. accentColor marks the play button, a listened label, the
 * bar, the check and a finished download. The private CardIcon draws the action icons with that
 * shared click rule.
 */
package app.podcast.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.PlayButtonState
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * An episode card: its artwork, show name, title and progress label ([description] under them
 * when set), the listening progress ([currentPosition] of [totalDuration], in seconds), the play
 * button, and the mark-as-played, download and more buttons. [episodeNumber] > 0 is shown before
 * the title.
 */
@Composable
fun EpisodeHorizontalCard(
    modifier: Modifier = Modifier,
    imageUrl: String = "",
    showName: String = "",
    title: String = "",
    progressLabel: String = "",
    description: String? = null,
    accentColor: Color = AppColors.DefaultAccent,
    isAlreadyListened: Boolean = false,
    playButtonState: PlayButtonState = PlayButtonState.Play,
    isLoading: Boolean = false,
    canDownload: Boolean = false,
    downloadProgress: Int = 0,
    currentPosition: Long = 0,
    totalDuration: Long = 0,
    episodeNumber: Int? = 0,
    onClick: (() -> Unit)? = null,
    onClickMarkAsPlayed: (() -> Unit)? = null,
    onClickPlayButton: (() -> Unit)? = null,
    onClickDownloadButton: (() -> Unit)? = null,
    onClickMore: (() -> Unit)? = null,
) {
    // clip comes before background, so the fill is rounded. clickable comes before padding, so the
    // padding area also takes taps, and only when onClick is set.
    Column(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground)
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ManagedAsyncImage(
                modifier = Modifier.size(AppDimens.thumbnailSize).clip(RoundedCornerShape(4.dp)),
                model = imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.placeholder_wall),
                error = painterResource(R.drawable.placeholder_wall),
            )
            Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Text(showName, style = AppTypography.cardSubtitle, color = AppColors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Example: episodeNumber 12 and title "Intro" give "12. Intro". A null, 0 or
                // negative number shows the title alone.
                Text(
                    if (episodeNumber != null && episodeNumber > 0) "$episodeNumber. $title" else title,
                    style = AppTypography.cardTitle,
                    color = AppColors.textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The label turns accent-colored once the episode is listened to, and otherwise
                // keeps the state label color.
                Text(progressLabel, style = AppTypography.cardSubtitle, color = if (isAlreadyListened) accentColor else AppColors.stateLabel, maxLines = 1)
            }
            // The circle is clipped before its background and click, so both the fill and the tap
            // area are round; it takes taps only when onClickPlayButton is set.
            Box(
                Modifier.size(40.dp).clip(CircleShape).background(accentColor)
                    .clickable(enabled = onClickPlayButton != null) { onClickPlayButton?.invoke() },
                contentAlignment = Alignment.Center,
            ) {
                // While loading, a spinner replaces the icon but the circle stays clickable.
                if (isLoading) {
                    CircularProgressIndicator(Modifier.size(20.dp), color = AppColors.onPrimary, strokeWidth = 2.dp)
                } else {
                    // Every state other than PlayButtonState.Play shows the pause icon.
                    Icon(
                        painterResource(if (playButtonState == PlayButtonState.Play) R.drawable.ic_player_play else R.drawable.ic_player_pause),
                        contentDescription = null,
                        tint = AppColors.onPrimary,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
        }
        if (description != null) {
            Text(description, style = AppTypography.description, color = AppColors.bodyText, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
        // Both values must be positive, so the bar shows no zero-length track. Example: 900 of
        // 3600 gives 0.25, and a position past the duration is clamped to 1.
        if (totalDuration > 0 && currentPosition > 0) {
            LinearProgressIndicator(
                progress = (currentPosition.toFloat() / totalDuration).coerceIn(0f, 1f),
                modifier = Modifier.fillMaxWidth(),
                color = accentColor,
                backgroundColor = AppColors.trackBackground,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The check icon is always shown, and tinted with the accent once the episode is
            // listened to.
            CardIcon(R.drawable.ic_check, if (isAlreadyListened) accentColor else AppColors.textSecondary, onClickMarkAsPlayed)
            if (canDownload) {
                // From 1 to 99 a determinate spinner replaces the icon, so there is no download
                // click target while a download runs. At 0 the icon is grey, and at 100 or more it
                // is accent-tinted.
                if (downloadProgress in 1..99) {
                    CircularProgressIndicator(progress = downloadProgress / 100f, modifier = Modifier.size(20.dp), color = accentColor, strokeWidth = 2.dp)
                } else {
                    CardIcon(R.drawable.ic_download, if (downloadProgress >= 100) accentColor else AppColors.textSecondary, onClickDownloadButton)
                }
            }
            // This weighted empty box takes the free width, which pushes the more icon to the
            // row's end.
            Box(Modifier.weight(1f))
            CardIcon(R.drawable.ic_more_vertical, AppColors.textSecondary, onClickMore)
        }
    }
}

/**
 * The icon is 24 dp and clickable only when onClick is non-null.
 */
@Composable
private fun CardIcon(icon: Int, tint: Color, onClick: (() -> Unit)?) {
    Icon(
        painterResource(icon),
        contentDescription = null,
        tint = tint,
        modifier = Modifier.size(24.dp).clickable(enabled = onClick != null) { onClick?.invoke() },
    )
}
