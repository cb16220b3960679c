/*
 * Draws one tappable episode row with three tap targets: the whole row, the round play button and
 * the trailing more button. Each target calls its own optional callback, and a null callback makes
 * that tap do nothing. The status line joins the status text with a time string built by
 * formatSeconds from currentTime and duration.
 */
package episodecard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.PlayButtonState
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * An episode row of the programme grid: its play button, [title] and [status], the time played
 * out of the [duration] (both in seconds; 0 hides them) and a more button. A listened episode's
 * status is drawn in [color] (a packed Color value); [isDownloaded] adds the download mark.
 */
@Composable
fun ProgramGridEpisodeHorizontalCard(
    modifier: Modifier = Modifier,
    title: String,
    status: String,
    isListened: Boolean,
    isDownloaded: Boolean,
    color: Long,
    playState: PlayButtonState,
    currentTime: Long,
    duration: Long,
    onClick: (() -> Unit)? = null,
    onPlayClick: (() -> Unit)? = null,
    onMoreClick: (() -> Unit)? = null,
) {
    // The play box and the more button have their own click handlers, so taps on them go to those
    // handlers rather than onClick.
    Row(modifier.fillMaxWidth().clickable { onClick?.invoke() }, verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(32.dp).clip(CircleShape).background(AppColors.primary).clickable { onPlayClick?.invoke() },
            contentAlignment = Alignment.Center,
        ) {
            // Only PlayButtonState.Play shows the play icon; every other state shows pause.
            Icon(
                painterResource(if (playState == PlayButtonState.Play) R.drawable.ic_player_play else R.drawable.ic_player_pause),
                contentDescription = null,
                tint = AppColors.onPrimary,
                modifier = Modifier.size(16.dp),
            )
        }
        // weight(1f) gives the text column all the width left after the 32 dp button and the more
        // button.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(title, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isDownloaded) {
                    // The download mark goes before the status text only when isDownloaded is
                    // true.
                    Icon(painterResource(R.drawable.ic_download), contentDescription = null, tint = AppColors.textPrimary, modifier = Modifier.size(12.dp))
                }
                // The leading space separates the times from the status. For example, duration 0
                // gives "", currentTime 65 with duration 125 gives " 1:05 / 2:05", and currentTime
                // 0 with duration 125 gives " 2:05".
                val times = when {
                    duration <= 0L -> ""
                    currentTime > 0L -> " ${formatSeconds(currentTime)} / ${formatSeconds(duration)}"
                    else -> " ${formatSeconds(duration)}"
                }
                // Color(color.toULong()) uses Compose's packed-value constructor, so color must
                // hold Color.value bits, not an ARGB int.
                Text(
                    status + times,
                    style = AppTypography.cardSubtitle,
                    color = if (isListened) Color(color.toULong()) else AppColors.textPrimary,
                    maxLines = 1,
                )
            }
        }
        IconButton(onClick = { onMoreClick?.invoke() }) {
            Icon(painterResource(R.drawable.ic_more_vertical), contentDescription = null, tint = AppColors.textPrimary)
        }
    }
}

/** 125 gives "2:05". */
private fun formatSeconds(seconds: Long): String = String.format("%d:%02d", seconds / 60, seconds % 60)
