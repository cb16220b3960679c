/*
 * Builds one clickable row: a play badge, a weighted text column, and then the download and more
 * buttons. The row's click goes to onClick, and each button has its own callback. currentPlayback
 * and longPlayback decide the badge's action and the position line. playbackProgress alone drives
 * both the progress bar and the download icon.
 */
package app.podcast.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.PlayButtonState
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import webradio.PlayBadge

/**
 * An episode of a podcast's list with its download: the play badge ([onPlay]; [onResume] while
 * a resume point is kept and the episode is not ready to play), the [title] in [color] once
 * [isCompleted], the [stateLabel], the [description], the playback position ([currentPlayback]
 * of [longPlayback] seconds, as a percentage when [defaultPlaybackPercentText]), the download
 * ([onDownload]; its [playbackProgress] percent while it runs, a check once done) and the more
 * button ([onMore]).
 */
@Composable
fun DownloadEpisodePodcastListCard(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    color: Color,
    stateLabel: String,
    isCompleted: Boolean,
    playButtonState: PlayButtonState,
    isPlayWhenReady: Boolean,
    longPlayback: Long,
    currentPlayback: Long,
    defaultPlaybackPercentText: Boolean,
    playbackProgress: Int,
    onPlay: () -> Unit,
    onResume: () -> Unit,
    onMore: () -> Unit,
    onDownload: () -> Unit,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Chooses the badge action. With currentPlayback 120 and isPlayWhenReady false, it gets
        // onResume. With currentPlayback 0, or while play-when-ready is set, it gets onPlay.
        PlayBadge(
            Modifier,
            playButtonState,
            true,
            if (currentPlayback > 0 && !isPlayWhenReady) onResume else onPlay
        )
        // The weight gives this column all width left over by the badge and the two buttons. Long
        // texts ellipsize instead of pushing the buttons out of the row.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            // The title takes the passed color only once isCompleted; before that it uses the
            // default text color.
            Text(
                text = title,
                style = AppTypography.cardTitle,
                color = if (isCompleted) color else AppColors.textColor,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // An empty label drops the line completely, so no blank gap is left between the title
            // and the description.
            if (stateLabel.isNotEmpty()) {
                Text(text = stateLabel, style = AppTypography.label, color = AppColors.secondaryText, maxLines = 1)
            }
            Text(
                text = description,
                style = AppTypography.cardSubtitle,
                color = AppColors.secondaryText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Both values must be positive. This keeps the percent branch from dividing by zero
            // and hides the line before listening starts.
            if (longPlayback > 0 && currentPlayback > 0) {
                // Long division truncates. Example: 1830 of 3600 gives 183000 / 3600 = 50, shown
                // as "50 %"; in minutes it is 1830/60 = 30 and 3600/60 = 60, shown as "30 / 60
                // min". A position past the length, such as 4000, gives 111, which is capped to
                // 100.
                Text(
                    text = if (defaultPlaybackPercentText) {
                        "${(currentPlayback * 100 / longPlayback).coerceIn(0, 100)} %"
                    } else {
                        "${currentPlayback / 60} / ${longPlayback / 60} min"
                    },
                    style = AppTypography.label,
                    color = AppColors.secondaryText,
                    maxLines = 1
                )
            }
            // The bar appears only from 1 to 99. At 0 it is hidden, and at 100 or more the
            // download icon below switches to a check instead.
            if (playbackProgress in 1..99) {
                LinearProgressIndicator(
                    progress = { playbackProgress / 100f },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                )
            }
        }
        // A tap calls onDownload at any progress, including while the check is shown; the caller
        // decides what that means.
        IconButton(onClick = onDownload) {
            Icon(
                painterResource(if (playbackProgress >= 100) R.drawable.ic_check else R.drawable.ic_download),
                contentDescription = null,
                tint = AppColors.textColor,
                modifier = Modifier.size(24.dp)
            )
        }
        IconButton(onClick = onMore) {
            Icon(painterResource(R.drawable.ic_more_vertical), contentDescription = null, tint = AppColors.textColor)
        }
    }
}
