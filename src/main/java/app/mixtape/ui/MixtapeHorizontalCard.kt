/*
 * Draws one mixtape as a horizontal card from plain parameters and keeps no state of its own.
 * Every click leaves through the optional callbacks, and a null callback turns off that click or
 * hides the download control. The row lays out, in order, a cropped cover, a text column that
 * takes the leftover width, the download control and a round play button. The download control
 * shows either a progress ring or an icon, picked from isDownloaded and downloadProgress. The play
 * button's icon follows playerButtonState.
 */
package app.mixtape.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
 * A mixtape row: its cover, title, description and information line, the download button (done
 * when [isDownloaded], a ring while [downloadProgress] runs) and the play button.
 */
@Composable
fun MixtapeHorizontalCard(
    modifier: Modifier = Modifier,
    imageUrl: String = "",
    title: String = "",
    description: String = "",
    information: String? = null,
    isDownloaded: Boolean = false,
    downloadProgress: Int = 0,
    playerButtonState: PlayButtonState = PlayButtonState.Play,
    onClick: (() -> Any?)? = null,
    onPlayClick: (() -> Unit)? = null,
    onDownloadClick: (() -> Any?)? = null,
) {
    // The clip comes before background and clickable, so the fill and the click ripple both keep
    // the 8 dp rounded corners. With onClick null the row still draws but takes no clicks.
    Row(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground)
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The same wall drawable is used as both placeholder and error image, so a cover that is
        // loading and one that failed look alike.
        ManagedAsyncImage(
            modifier = Modifier.size(AppDimens.thumbnailSize).clip(RoundedCornerShape(4.dp)),
            model = imageUrl,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.placeholder_wall),
            error = painterResource(R.drawable.placeholder_wall),
        )
        // Weight 1f gives the text column all the width left after the fixed-size cover, download
        // control and play button, so long text is ellipsized rather than pushing the buttons out.
        Column(Modifier.weight(1f)) {
            Text(title, style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(description, style = AppTypography.cardSubtitle, color = AppColors.textSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (information != null) {
                // Shown only when information is non-null. An empty string still takes a line.
                Text(information, style = AppTypography.cardSubtitle, color = AppColors.stateLabel, maxLines = 1)
            }
        }
        // With no onDownloadClick the download control is left out entirely rather than shown
        // disabled.
        if (onDownloadClick != null) {
            // The ring shows only for progress 1 to 99 while the item is not downloaded, and it
            // takes no clicks. For example, 45 draws a ring 0.45 full, while 0 or 100 with
            // isDownloaded false shows the download icon.
            if (!isDownloaded && downloadProgress in 1..99) {
                CircularProgressIndicator(progress = downloadProgress / 100f, modifier = Modifier.size(24.dp), color = AppColors.primary, strokeWidth = 2.dp)
            } else {
                // A downloaded item shows a check tinted primary, otherwise the download arrow.
                // Both stay clickable, so onDownloadClick also fires on a finished download.
                Icon(
                    painterResource(if (isDownloaded) R.drawable.ic_check else R.drawable.ic_download),
                    contentDescription = null,
                    tint = if (isDownloaded) AppColors.primary else AppColors.textSecondary,
                    modifier = Modifier.size(24.dp).clickable { onDownloadClick() },
                )
            }
        }
        // The play button is its own clickable circle, so its taps go to onPlayClick rather than
        // to the row's onClick.
        Box(
            Modifier.size(40.dp).clip(CircleShape).background(AppColors.primary)
                .clickable(enabled = onPlayClick != null) { onPlayClick?.invoke() },
            contentAlignment = Alignment.Center,
        ) {
            // Any playerButtonState other than PlayButtonState.Play shows the pause icon.
            Icon(
                painterResource(if (playerButtonState == PlayButtonState.Play) R.drawable.ic_player_play else R.drawable.ic_player_pause),
                contentDescription = null,
                tint = AppColors.onPrimary,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}
